/*
 * Supplies the workflow camera ViewModel to Dagger by passing seven inputs to WorkflowModule's
 * provideWorkflowCameraViewModel. The inputs are a WorkflowScannersFactory, use cases for saving
 * taken pictures and camera frames, detection, removing draft pages and finalizing pages, and a
 * dispatchers provider. The component builds this factory once with the module and seven
 * providers. Every get call pulls one value from each provider in parameter order and routes them
 * through the static method, which calls the module and throws if it returned null.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveCameraFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.WorkflowDetectionUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WorkflowModule_ProvideWorkflowCameraViewModelFactory implements Factory<ViewModel> {
  // Module whose method builds the ViewModel; the same instance is reused for every get call.
  private final WorkflowModule module;

  // WorkflowModule also offers provideWorkflowScannersFactory$rtu_ui_bundle_release, wrapped by
  // WorkflowModule_ProvideWorkflowScannersFactory$rtu_ui_bundle_releaseFactory. That class's
  // Factory type fits this field.
  private final Provider<WorkflowScannersFactory> workflowScannersFactoryProvider;

  private final Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private final Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider;

  private final Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider;

  private final Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private final Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  // A Provider of IDispatchersProvider; its get returns the dispatchers object that is passed to
  // the module.
  private final Provider<IDispatchersProvider> dispatchersProvider;

  // The eight references are stored without null checks. A null provider therefore fails only when
  // get first dereferences it.
  public WorkflowModule_ProvideWorkflowCameraViewModelFactory(WorkflowModule module,
      Provider<WorkflowScannersFactory> workflowScannersFactoryProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider,
      Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.workflowScannersFactoryProvider = workflowScannersFactoryProvider;
    this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
    this.saveCameraFrameUseCaseProvider = saveCameraFrameUseCaseProvider;
    this.workflowDetectionUseCaseProvider = workflowDetectionUseCaseProvider;
    this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
    this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Seven provider calls are made in a row and evaluated left to right. If any one throws, the
    // module is never called and no ViewModel is produced.
    return provideWorkflowCameraViewModel(module, workflowScannersFactoryProvider.get(), saveTakenPictureUseCaseProvider.get(), saveCameraFrameUseCaseProvider.get(), workflowDetectionUseCaseProvider.get(), removeDraftPageUseCaseProvider.get(), finalizePagesUseCaseProvider.get(), dispatchersProvider.get());
  }


  // Static alternative to the constructor, taking the same arguments in the same order.
  public static WorkflowModule_ProvideWorkflowCameraViewModelFactory create(WorkflowModule module,
      Provider<WorkflowScannersFactory> workflowScannersFactoryProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider,
      Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new WorkflowModule_ProvideWorkflowCameraViewModelFactory(module, workflowScannersFactoryProvider, saveTakenPictureUseCaseProvider, saveCameraFrameUseCaseProvider, workflowDetectionUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
  }


  // Usable directly, with no factory instance, when the seven inputs are already built. All
  // argument types differ, so a swapped argument fails to compile.
  public static ViewModel provideWorkflowCameraViewModel(WorkflowModule instance,
      WorkflowScannersFactory workflowScannersFactory,
      SaveTakenPictureUseCase saveTakenPictureUseCase,
      SaveCameraFrameUseCase saveCameraFrameUseCase,
      WorkflowDetectionUseCase workflowDetectionUseCase,
      RemoveDraftPageUseCase removeDraftPageUseCase,
      FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkflowCameraViewModel(workflowScannersFactory, saveTakenPictureUseCase, saveCameraFrameUseCase, workflowDetectionUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider));
  }

}
