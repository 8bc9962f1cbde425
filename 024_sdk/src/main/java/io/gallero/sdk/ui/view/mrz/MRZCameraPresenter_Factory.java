/*
 * Builds MRZCameraPresenter objects through their three-argument constructor, taking the
 * permission use case, navigator and background Scheduler from providers held since construction.
 * get delegates to provideInstance, which reads each provider once and keeps nothing, so every get
 * returns a new presenter.
 */
package io.gallero.sdk.ui.view.mrz;

import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class MRZCameraPresenter_Factory implements Factory<MRZCameraPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Scheduler> backgroundTaskSchedulerProvider;

  public MRZCameraPresenter_Factory(Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider, Provider<Scheduler> backgroundTaskSchedulerProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.backgroundTaskSchedulerProvider = backgroundTaskSchedulerProvider;
  }

  @Override
  public MRZCameraPresenter get() {
    return provideInstance(checkCameraPermissionUseCaseProvider, navigatorProvider, backgroundTaskSchedulerProvider);
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in constructor order. If
   * one throws, the later ones are not asked and no presenter is built.
   */
  public static MRZCameraPresenter provideInstance(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider, Provider<Scheduler> backgroundTaskSchedulerProvider) {
    return new MRZCameraPresenter(checkCameraPermissionUseCaseProvider.get(), navigatorProvider.get(), backgroundTaskSchedulerProvider.get());
  }

  public static MRZCameraPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider, Provider<Scheduler> backgroundTaskSchedulerProvider) {
    return new MRZCameraPresenter_Factory(checkCameraPermissionUseCaseProvider, navigatorProvider, backgroundTaskSchedulerProvider);
  }

  /**
   * Skips providers entirely for a caller that already holds the three values, passing them
   * straight to the constructor in the same order.
   */
  public static MRZCameraPresenter newMRZCameraPresenter(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase, Navigator navigator,
      Scheduler backgroundTaskScheduler) {
    return new MRZCameraPresenter(checkCameraPermissionUseCase, navigator, backgroundTaskScheduler);
  }
}
