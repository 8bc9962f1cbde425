/*
 * Wires together what the camera screen needs. It reads shared services from an SDKUIComponent and
 * builds use-case providers on top of them. Those feed two view-model providers, which are
 * collected in a class-keyed map behind a ViewModelProvider.Factory. The Builder fills in default
 * modules for any not supplied and insists on the SDKUIComponent. The constructor runs
 * `initialize` once, which assigns every provider field in dependency order. `inject` then gives a
 * CameraFragment its camera UI settings and the factory.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.CameraModule;
import io.gallero.sdk.ui.di.modules.CameraModule_ProvideCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.CameraFragment;
import io.gallero.sdk.ui.view.camera.CameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.camera.CameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FilterDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
public final class DaggerCameraComponent implements CameraComponent {
  /**
   * Parent component, read directly in `injectCameraFragment` for the UI settings; the bridge
   * providers in `initialize` receive the same object as a parameter.
   */
  private final SDKUIComponent sDKUIComponent;

  private Provider<Context> provideContextProvider;

  private Provider<ContourDetector> contourDetectorProvider;

  private Provider<DraftPagesRepository> draftPagesRepositoryProvider;

  private Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private Provider<PageProcessor> pageProcessorProvider;

  private Provider<FilterDocumentPageUseCase> filterDocumentPageUseCaseProvider;

  private Provider<Cleaner> provideCleanerProvider;

  private Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  /**
   * Supplies the IDispatchersProvider handed to the camera view model; the name is kept as it
   * stands.
   */
  private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

  private Provider<ViewModel> provideCameraViewModelProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  /**
   * Supplies the PermissionViewModel, not a camera view model, despite the name.
   */
  private Provider<ViewModel> provideBarcodeCameraViewModelProvider2;

  /**
   * Maps each view model class to the provider that creates it; the factory resolves requests
   * through this map.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerCameraComponent(CameraModule cameraModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam, PermissionsModule permissionsModuleParam,
      DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    // Every provider field is null until this call returns, so nothing may read them before it.
    initialize(cameraModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final CameraModule cameraModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam,
      final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
    // Bridge providers are not memoized, so each get() asks the parent component again.
    this.provideContextProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(sDKUIComponentParam);
    this.contourDetectorProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_contourDetector(sDKUIComponentParam);
    this.draftPagesRepositoryProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_draftPagesRepository(sDKUIComponentParam);
    // Each factory captures the provider reference at the moment create runs, so a provider must
    // be assigned before any line that passes it on; moving this above the draftPagesRepository
    // line would hand the factory null.
    this.saveTakenPictureUseCaseProvider = SaveTakenPictureUseCase_Factory.create(draftPagesRepositoryProvider);
    this.pageProcessorProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_pageProcessor(sDKUIComponentParam);
    this.filterDocumentPageUseCaseProvider = FilterDocumentPageUseCase_Factory.create(pageProcessorProvider);
    this.provideCleanerProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_provideCleaner(sDKUIComponentParam);
    this.removeDraftPageUseCaseProvider = RemoveDraftPageUseCase_Factory.create(provideCleanerProvider);
    this.pageStorageProcessorProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_pageStorageProcessor(sDKUIComponentParam);
    this.finalizePagesUseCaseProvider = FinalizePagesUseCase_Factory.create(pageStorageProcessorProvider);
    // Made from the dispatchers module alone, with no inputs from the parent component.
    this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    // DoubleCheck memoizes the result, so the first get() builds the camera view model and later
    // calls on this component return that same instance. Its inputs are the contour detector, the
    // four use cases and the dispatchers provider.
    this.provideCameraViewModelProvider = DoubleCheck.provider(CameraModule_ProvideCameraViewModelFactory.create(cameraModuleParam, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, provideBarcodeCameraViewModelProvider));
    // The permission check draws only on the Context from the parent; the raw cast lets the
    // factory's provider fit the field's type.
    this.checkCameraPermissionUseCaseProvider = (Provider) CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    // Also memoized, so one PermissionViewModel per component instance.
    this.provideBarcodeCameraViewModelProvider2 = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // The map is sized for exactly these two entries. The raw casts let the typed providers sit in
    // Provider<ViewModel> slots. Any other view model class has no entry here.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)
    .put(CameraViewModel.class, (Provider) provideCameraViewModelProvider)
    .put(PermissionViewModel.class, (Provider) provideBarcodeCameraViewModelProvider2)
    .build();
    // Memoized, so every fragment injected by this component gets the same factory and, through
    // it, the same view-model instances.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(CameraFragment cameraFragment) {
    // The returned instance is not needed by callers of the interface method and is dropped.
    injectCameraFragment(cameraFragment);
  }

  private CameraFragment injectCameraFragment(CameraFragment instance) {
    // The settings come from the parent on each injection; a null result throws
    // NullPointerException instead of being injected.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    // The first call here also triggers creation of the memoized factory.
    CameraFragment_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Collects the modules and the parent component; only the parent component must be set, and each
   * setter rejects null right away.
   */
  public static final class Builder {
    private CameraModule cameraModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder cameraModule(CameraModule cameraModule) {
      // A null argument throws here rather than later at build time.
      this.cameraModule = Preconditions.checkNotNull(cameraModule);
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

    /**
     * Modules left unset get a fresh default instance, so a caller may set none of them.
     */
    public CameraComponent build() {
      if (cameraModule == null) {
        this.cameraModule = new CameraModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // Throws IllegalStateException if sDKUIComponent was never set, because nothing can stand in
      // for it.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerCameraComponent(cameraModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Bridges one parent-component accessor into a Provider; the same pattern repeats for each
   * service the parent exposes.
   */
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_contourDetector implements Provider<ContourDetector> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_contourDetector(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public ContourDetector get() {
      // Calls the parent on every get() and throws NullPointerException if it returns null, so a
      // missing service surfaces at the first lookup.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_draftPagesRepository implements Provider<DraftPagesRepository> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_draftPagesRepository(
        SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public DraftPagesRepository get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPagesRepository());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_pageProcessor implements Provider<PageProcessor> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_pageProcessor(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public PageProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageProcessor());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_provideCleaner implements Provider<Cleaner> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_provideCleaner(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Cleaner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideCleaner());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_pageStorageProcessor implements Provider<PageStorageProcessor> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_pageStorageProcessor(
        SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public PageStorageProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageStorageProcessor());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      // The Context is fetched afresh on each get(), with the same null check as the other
      // bridges.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
