/*
 * Builds MultipleObjectsDetectorPresenter instances for Dagger from five providers: the camera
 * permission check, the detect-and-save use case, the navigator, and two schedulers. create only
 * stores the providers. Each get call reads every provider once and passes the values through
 * newInstance to the presenter's constructor. newInstance can also be called directly with
 * ready-made dependencies. The factory keeps no presenter, so every get returns a new one.
 */
package io.gallero.sdk.ui.view.multiple_objects;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class MultipleObjectsDetectorPresenter_Factory implements Factory<MultipleObjectsDetectorPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Both scheduler providers have the type Provider<Scheduler>, so only their position tells them
   * apart. Swapping them in create or the constructor would still compile.
   */
  private final Provider<Scheduler> backgroundTaskSchedulerProvider;

  /**
   * Supplies the scheduler that get passes fifth, after the background task scheduler.
   */
  private final Provider<Scheduler> uiSchedulerProvider;

  public MultipleObjectsDetectorPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.detectSaveMultipleObjectsUseCaseProvider = detectSaveMultipleObjectsUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.backgroundTaskSchedulerProvider = backgroundTaskSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  @Override
  public MultipleObjectsDetectorPresenter get() {
    // The providers are invoked left to right on each call. If a provider returns a new object
    // each time, every presenter gets its own instance of that dependency.
    return newInstance(checkCameraPermissionUseCaseProvider.get(), detectSaveMultipleObjectsUseCaseProvider.get(), navigatorProvider.get(), backgroundTaskSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  public static MultipleObjectsDetectorPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider,
      Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider, Provider<Scheduler> uiSchedulerProvider) {
    // Calls no provider here; the providers are not read until get runs.
    return new MultipleObjectsDetectorPresenter_Factory(checkCameraPermissionUseCaseProvider, detectSaveMultipleObjectsUseCaseProvider, navigatorProvider, backgroundTaskSchedulerProvider, uiSchedulerProvider);
  }

  public static MultipleObjectsDetectorPresenter newInstance(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase,
      DetectSaveMultipleObjectsUseCase detectSaveMultipleObjectsUseCase, Navigator navigator,
      Scheduler backgroundTaskScheduler, Scheduler uiScheduler) {
    // The background scheduler goes fourth and the UI scheduler fifth. The compiler cannot catch a
    // swap between these two arguments.
    return new MultipleObjectsDetectorPresenter(checkCameraPermissionUseCase, detectSaveMultipleObjectsUseCase, navigator, backgroundTaskScheduler, uiScheduler);
  }
}
