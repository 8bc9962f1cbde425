/*
 * Builds HealthInsuranceCardCameraPresenter instances for Dagger from three providers: the
 * camera-permission use case, a navigator and a background-task scheduler. get passes the stored
 * providers to provideInstance. provideInstance resolves each provider and calls the presenter
 * constructor, so every get call builds a new presenter. newHealthInsuranceCardCameraPresenter
 * runs the same construction from values already resolved, and create only stores the providers
 * for later use.
 */
package io.gallero.sdk.ui.view.hic;

import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class HealthInsuranceCardCameraPresenter_Factory implements Factory<HealthInsuranceCardCameraPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Supplies the presenter's third constructor argument; which Scheduler it gives depends on the
   * binding behind this provider.
   */
  private final Provider<Scheduler> backgroundTaskSchedulerProvider;

  public HealthInsuranceCardCameraPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.backgroundTaskSchedulerProvider = backgroundTaskSchedulerProvider;
  }

  @Override
  public HealthInsuranceCardCameraPresenter get() {
    // Nothing is cached here, so two get calls give two distinct presenters.
    return provideInstance(checkCameraPermissionUseCaseProvider, navigatorProvider, backgroundTaskSchedulerProvider);
  }

  public static HealthInsuranceCardCameraPresenter provideInstance(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider) {
    // The providers are resolved left to right in constructor order: use case, navigator,
    // scheduler.
    return new HealthInsuranceCardCameraPresenter(checkCameraPermissionUseCaseProvider.get(), navigatorProvider.get(), backgroundTaskSchedulerProvider.get());
  }

  public static HealthInsuranceCardCameraPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider) {
    // Nothing is resolved until get is called on the returned factory.
    return new HealthInsuranceCardCameraPresenter_Factory(checkCameraPermissionUseCaseProvider, navigatorProvider, backgroundTaskSchedulerProvider);
  }

  public static HealthInsuranceCardCameraPresenter newHealthInsuranceCardCameraPresenter(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase, Navigator navigator,
      Scheduler backgroundTaskScheduler) {
    return new HealthInsuranceCardCameraPresenter(checkCameraPermissionUseCase, navigator, backgroundTaskScheduler);
  }
}
