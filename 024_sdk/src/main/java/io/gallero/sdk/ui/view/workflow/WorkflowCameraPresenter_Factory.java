/*
 * Builds WorkflowCameraPresenter objects from eight providers: the permission, picture-saving,
 * frame-saving, workflow detection and page-removal use cases, a navigator, and two Schedulers.
 * The providers are stored at construction and read only when get runs, so each get produces a new
 * presenter with one fresh request to every provider. create wraps providers in a factory,
 * provideInstance does the building without a factory object, and newWorkflowCameraPresenter takes
 * ready values. All three paths pass the arguments in the same constructor order.
 */
package io.gallero.sdk.ui.view.workflow;

import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.RemovePageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveCameraFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.WorkflowDetectionUseCase;

import javax.inject.Provider;

public final class WorkflowCameraPresenter_Factory implements Factory<WorkflowCameraPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private final Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider;

  private final Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider;

  private final Provider<RemovePageUseCase> removePageUseCaseProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Both scheduler providers share the type Provider<Scheduler>, so only their position tells them
   * apart. Swapping the two in a constructor or create call still compiles but hands the
   * background scheduler to the UI parameter and the reverse.
   */
  private final Provider<Scheduler> backgroundTaskSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  public WorkflowCameraPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider,
      Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider,
      Provider<RemovePageUseCase> removePageUseCaseProvider, Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
    this.saveCameraFrameUseCaseProvider = saveCameraFrameUseCaseProvider;
    this.workflowDetectionUseCaseProvider = workflowDetectionUseCaseProvider;
    this.removePageUseCaseProvider = removePageUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.backgroundTaskSchedulerProvider = backgroundTaskSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
  }

  /**
   * Passes the stored providers unchanged, so get and the static provideInstance build presenters
   * the same way.
   */
  @Override
  public WorkflowCameraPresenter get() {
    return provideInstance(checkCameraPermissionUseCaseProvider, saveTakenPictureUseCaseProvider, saveCameraFrameUseCaseProvider, workflowDetectionUseCaseProvider, removePageUseCaseProvider, navigatorProvider, backgroundTaskSchedulerProvider, uiSchedulerProvider);
  }

  public static WorkflowCameraPresenter provideInstance(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider,
      Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider,
      Provider<RemovePageUseCase> removePageUseCaseProvider, Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    // Java evaluates these get calls left to right, so providers are asked in parameter order,
    // checkCameraPermissionUseCaseProvider first and uiSchedulerProvider last. If, say, the fifth
    // provider throws, the last three are never asked and no presenter is returned.
    return new WorkflowCameraPresenter(checkCameraPermissionUseCaseProvider.get(), saveTakenPictureUseCaseProvider.get(), saveCameraFrameUseCaseProvider.get(), workflowDetectionUseCaseProvider.get(), removePageUseCaseProvider.get(), navigatorProvider.get(), backgroundTaskSchedulerProvider.get(), uiSchedulerProvider.get());
  }

  /**
   * Only stores the providers and reads none of them, so nothing a provider supplies needs to
   * exist until get is first called.
   */
  public static WorkflowCameraPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider,
      Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider,
      Provider<RemovePageUseCase> removePageUseCaseProvider, Provider<Navigator> navigatorProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider) {
    return new WorkflowCameraPresenter_Factory(checkCameraPermissionUseCaseProvider, saveTakenPictureUseCaseProvider, saveCameraFrameUseCaseProvider, workflowDetectionUseCaseProvider, removePageUseCaseProvider, navigatorProvider, backgroundTaskSchedulerProvider, uiSchedulerProvider);
  }

  /**
   * Takes already built values for callers with no providers. The two Scheduler parameters again
   * rely on order, background before UI.
   */
  public static WorkflowCameraPresenter newWorkflowCameraPresenter(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase,
      SaveTakenPictureUseCase saveTakenPictureUseCase,
      SaveCameraFrameUseCase saveCameraFrameUseCase,
      WorkflowDetectionUseCase workflowDetectionUseCase, RemovePageUseCase removePageUseCase,
      Navigator navigator, Scheduler backgroundTaskScheduler, Scheduler uiScheduler) {
    return new WorkflowCameraPresenter(checkCameraPermissionUseCase, saveTakenPictureUseCase, saveCameraFrameUseCase, workflowDetectionUseCase, removePageUseCase, navigator, backgroundTaskScheduler, uiScheduler);
  }
}
