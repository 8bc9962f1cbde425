/*
 * Assembles the objects the workflow camera screen depends on and injects them into
 * WorkflowCameraFragment. The builder requires both a WorkflowModule and an SDKUIComponent and
 * defaults the other three modules. The constructor wires every provider once in initialize.
 * Application, draft page storage, cleaner, page storage processor and context are read from
 * SDKUIComponent on demand. They feed use case providers, which in turn feed the workflow camera
 * view model. The scanners factory, both view models and the ViewModelProvider.Factory are
 * memoized per component, and the scanners factory is also exposed directly through
 * provideWorkflowScannersFactory.
 */
package io.gallero.sdk.ui.di.components;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.di.modules.WorkflowModule;
import io.gallero.sdk.ui.di.modules.WorkflowModule_ProvideWorkflowCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.WorkflowModule_ProvideWorkflowScannersFactory$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveCameraFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveCameraFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.WorkflowDetectionUseCase;
import io.gallero.sdk.ui.view.interactor.WorkflowDetectionUseCase_Factory;
import io.gallero.sdk.ui.view.workflow.WorkflowCameraFragment;
import io.gallero.sdk.ui.view.workflow.WorkflowCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.workflow.WorkflowCameraViewModel;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWorkflowCameraComponent implements WorkflowCameraComponent {
  // Parent graph, kept after construction so inject can read camera UI settings on each call.
  private final SDKUIComponent sDKUIComponent;

  private Provider<Application> provideApplicationProvider;

  // Memoized. It is shared by the detection use case, the camera view model and the public
  // accessor, so all three get one scanners factory object per component.
  private Provider<WorkflowScannersFactory> provideWorkflowScannersFactory$rtu_ui_bundle_releaseProvider;

  // Feeds both the taken-picture and the camera-frame use cases. Each get calls through to
  // SDKUIComponent.
  private Provider<DraftPageFileStorage> draftPagesRepositoryProvider;

  private Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private Provider<SaveCameraFrameUseCase> saveCameraFrameUseCaseProvider;

  private Provider<WorkflowDetectionUseCase> workflowDetectionUseCaseProvider;

  private Provider<Cleaner> provideCleanerProvider;

  private Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private Provider<DraftPageStorageProcessor> pageStorageProcessorProvider;

  private Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  // Not memoized: each get goes back to DispatchersModule.
  private Provider<IDispatchersProvider> dispatchersProvider;

  // Memoized view model, built at most once per component from the scanners factory, five use case
  // providers and the dispatchers provider.
  private Provider<ViewModel> provideWorkflowCameraViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> permissionViewModelProvider;

  // Two entries keyed by view model class. Values are providers, so nothing is built until a key
  // is looked up.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerWorkflowCameraComponent(WorkflowModule workflowModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam,
      DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(workflowModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters because each create call captures the provider fields passed to it at that
  // moment. The scanners factory must be assigned before the detection use case and the view
  // model. The storage, cleaner and processor adapters must precede the use cases that take them,
  // and both view models must precede the map. Moving a line above any of its inputs would capture
  // null.
  @SuppressWarnings("unchecked")
  private void initialize(final WorkflowModule workflowModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam,
      final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
    this.provideApplicationProvider = new SDKUIComponentProvideApplicationProvider(sDKUIComponentParam);
    this.provideWorkflowScannersFactory$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(WorkflowModule_ProvideWorkflowScannersFactory$rtu_ui_bundle_releaseFactory.create(workflowModuleParam, provideApplicationProvider));
    this.draftPagesRepositoryProvider = new SDKUIComponentDraftPagesRepositoryProvider(sDKUIComponentParam);
    // Unscoped use case providers: each get builds a new use case around the draft page storage
    // provider.
    this.saveTakenPictureUseCaseProvider = SaveTakenPictureUseCase_Factory.create(draftPagesRepositoryProvider);
    this.saveCameraFrameUseCaseProvider = SaveCameraFrameUseCase_Factory.create(draftPagesRepositoryProvider);
    this.workflowDetectionUseCaseProvider = WorkflowDetectionUseCase_Factory.create(provideWorkflowScannersFactory$rtu_ui_bundle_releaseProvider);
    this.provideCleanerProvider = new SDKUIComponentProvideCleanerProvider(sDKUIComponentParam);
    // The removal use case takes the cleaner, and the finalize use case below takes the page
    // storage processor; neither is memoized.
    this.removeDraftPageUseCaseProvider = RemoveDraftPageUseCase_Factory.create(provideCleanerProvider);
    this.pageStorageProcessorProvider = new SDKUIComponentPageStorageProcessorProvider(sDKUIComponentParam);
    this.finalizePagesUseCaseProvider = FinalizePagesUseCase_Factory.create(pageStorageProcessorProvider);
    this.dispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    // DoubleCheck runs this view model provider once per component. Later lookups therefore return
    // the same WorkflowCameraViewModel, even though the use case providers it takes are unscoped.
    this.provideWorkflowCameraViewModelProvider = DoubleCheck.provider(WorkflowModule_ProvideWorkflowCameraViewModelFactory.create(workflowModuleParam, provideWorkflowScannersFactory$rtu_ui_bundle_releaseProvider, saveTakenPictureUseCaseProvider, saveCameraFrameUseCaseProvider, workflowDetectionUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider));
    this.provideContextProvider = new SDKUIComponentProvideContextProvider(sDKUIComponentParam);
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    // The permission view model is built on first request around a camera permission use case,
    // then reused.
    this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Raw casts widen the typed providers to Provider<ViewModel>. For example, a lookup of
    // WorkflowCameraViewModel.class yields provideWorkflowCameraViewModelProvider, and
    // PermissionViewModel.class yields permissionViewModelProvider.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(WorkflowCameraViewModel.class, (Provider) provideWorkflowCameraViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  // Returns the memoized instance that the camera view model and the detection use case also
  // share. If nothing has requested it yet, this call builds it.
  @Override
  public WorkflowScannersFactory provideWorkflowScannersFactory() {
    return provideWorkflowScannersFactory$rtu_ui_bundle_releaseProvider.get();
  }

  @Override
  public void inject(WorkflowCameraFragment workflowCameraFragment) {
    injectWorkflowCameraFragment(workflowCameraFragment);
  }

  // The base fragment field is set first, then the fragment's own factory. A null camera UI
  // settings value from SDKUIComponent throws NullPointerException before either field is set.
  private WorkflowCameraFragment injectWorkflowCameraFragment(WorkflowCameraFragment instance) {
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    // Every fragment injected through this component receives the same factory object.
    WorkflowCameraFragment_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Setters reject null immediately. WorkflowModule and SDKUIComponent have no defaults; the other
  // three modules do.
  public static final class Builder {
    private WorkflowModule workflowModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder workflowModule(WorkflowModule workflowModule) {
      this.workflowModule = Preconditions.checkNotNull(workflowModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public WorkflowCameraComponent build() {
      // Checked before any defaults are filled in. build throws IllegalStateException if
      // workflowModule was never set.
      Preconditions.checkBuilderRequirement(workflowModule, WorkflowModule.class);
      // Defaults are written back into the builder. A second build on the same builder reuses
      // these module objects but yields a new component with its own memoized instances.
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // The parent graph is required. If it is missing, build throws IllegalStateException and no
      // component is created.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerWorkflowCameraComponent(workflowModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Each adapter in this class forwards one SDKUIComponent accessor as a Provider. It caches
  // nothing and throws NullPointerException when the accessor returns null.
  private static class SDKUIComponentProvideApplicationProvider implements Provider<Application> {
    private final SDKUIComponent sDKUIComponent;

    SDKUIComponentProvideApplicationProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideApplication());
    }
  }

  // Supplies the DraftPageFileStorage that both save use cases receive.
  private static class SDKUIComponentDraftPagesRepositoryProvider implements Provider<DraftPageFileStorage> {
    private final SDKUIComponent sDKUIComponent;

    SDKUIComponentDraftPagesRepositoryProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public DraftPageFileStorage get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageFileStorage());
    }
  }

  // Supplies the Cleaner consumed only by the draft page removal use case.
  private static class SDKUIComponentProvideCleanerProvider implements Provider<Cleaner> {
    private final SDKUIComponent sDKUIComponent;

    SDKUIComponentProvideCleanerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Cleaner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideCleaner());
    }
  }

  // Supplies the DraftPageStorageProcessor consumed only by the finalize pages use case.
  private static class SDKUIComponentPageStorageProcessorProvider implements Provider<DraftPageStorageProcessor> {
    private final SDKUIComponent sDKUIComponent;

    SDKUIComponentPageStorageProcessorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public DraftPageStorageProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageStorageProcessor());
    }
  }

  // Supplies the context, which feeds only the camera permission use case.
  private static class SDKUIComponentProvideContextProvider implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    SDKUIComponentProvideContextProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
