/*
 * Wires the polygon editing screen's dependencies with Dagger, with EditPolygonModule mandatory
 * and a single view model. SDKUIComponent supplies the page processor, contour detector and page
 * file storage through Provider adapters. EditPolygonModule turns them into crop-and-rotate and
 * polygon-detection use cases, then into a cached EditPolygonViewModel. A one-entry
 * class-to-provider map backs a cached ViewModelProvider.Factory. inject hands that Factory, the
 * camera UI settings and the sapManager value to a CroppingActivity.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideCropAndRotateUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule_ProvideEditPolygonViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.BaseCroppingActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@DaggerGenerated
public final class DaggerEditPolygonComponent implements EditPolygonComponent {
  // Kept after construction because injectCroppingActivity reads cameraUiSettings and sapManager
  // from it on each inject call.
  private final SDKUIComponent sDKUIComponent;

  private Provider<PageProcessor> pageProcessorProvider;

  // Built by EditPolygonModule rather than a standalone factory, which is why the module instance
  // is passed into create.
  private Provider<CropAndRotateUseCase> provideCropAndRotateUseCaseProvider;

  private Provider<IDocumentScannerFactory> contourDetectorProvider;

  private Provider<PageFileStorage> pageFileStorageProvider;

  private Provider<DetectPolygonOnPageUseCase> provideDetectPolygonOnPageUseCaseProvider;

  private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

  // Wrapped in DoubleCheck, so one EditPolygonViewModel is built lazily and reused for this
  // component's lifetime.
  private Provider<ViewModel> provideEditPolygonViewModelProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Cached with DoubleCheck, so every CroppingActivity injected by this component shares one
  // Factory.
  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerEditPolygonComponent(ViewModelFactoryModule viewModelFactoryModuleParam,
      EditPolygonModule editPolygonModuleParam, DispatchersModule dispatchersModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(viewModelFactoryModuleParam, editPolygonModuleParam, dispatchersModuleParam, sDKUIComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Providers are assigned in dependency order: each create call captures fields already set above
  // it, so reordering would hand over null providers.
  @SuppressWarnings("unchecked")
  private void initialize(final ViewModelFactoryModule viewModelFactoryModuleParam,
      final EditPolygonModule editPolygonModuleParam,
      final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
    this.pageProcessorProvider = new PageProcessorProvider(sDKUIComponentParam);
    this.provideCropAndRotateUseCaseProvider = EditPolygonModule_ProvideCropAndRotateUseCaseFactory.create(editPolygonModuleParam, pageProcessorProvider);
    this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
    this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
    // Combines the contour detector and page file storage adapters, both read from SDKUIComponent
    // each time they are asked.
    this.provideDetectPolygonOnPageUseCaseProvider = EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory.create(editPolygonModuleParam, contourDetectorProvider, pageFileStorageProvider);
    this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    this.provideEditPolygonViewModelProvider = DoubleCheck.provider(EditPolygonModule_ProvideEditPolygonViewModelFactory.create(editPolygonModuleParam, provideCropAndRotateUseCaseProvider, provideDetectPolygonOnPageUseCaseProvider, provideBarcodeCameraViewModelProvider));
    // A single-entry map (capacity 1), so the Factory can only serve EditPolygonViewModel.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(EditPolygonViewModel.class, (Provider) provideEditPolygonViewModelProvider).build();
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, (Provider) mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(CroppingActivity croppingActivity) {
    injectCroppingActivity(croppingActivity);
  }

  // Sets cameraUiSettings, then the Factory, then sapManager. Either parent value being null
  // throws NullPointerException partway through.
  private CroppingActivity injectCroppingActivity(CroppingActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseCroppingActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    // sapManager is read from SDKUIComponent at inject time and is not cached by this component.
    BaseCroppingActivity_MembersInjector.injectSapManager(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.sapManager()));
    return instance;
  }

  // Unlike the scanner component's builder, editPolygonModule has no default here.
  public static final class Builder {
    private ViewModelFactoryModule viewModelFactoryModule;

    private EditPolygonModule editPolygonModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder editPolygonModule(EditPolygonModule editPolygonModule) {
      this.editPolygonModule = Preconditions.checkNotNull(editPolygonModule);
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
     * viewModelFactoryModule and dispatchersModule fall back to no-arg instances. A missing
     * editPolygonModule or sDKUIComponent throws IllegalStateException, and the component is never
     * constructed.
     */
    public EditPolygonComponent build() {
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      Preconditions.checkBuilderRequirement(editPolygonModule, EditPolygonModule.class);
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerEditPolygonComponent(viewModelFactoryModule, editPolygonModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Adapter over SDKUIComponent.pageProcessor(). Like the other two adapters below, it caches
  // nothing and null-checks each result.
  private static class PageProcessorProvider implements Provider<PageProcessor> {
    private final SDKUIComponent sDKUIComponent;

    PageProcessorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public PageProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageProcessor());
    }
  }

  private static class ContourDetectorProvider implements Provider<IDocumentScannerFactory> {
    private final SDKUIComponent sDKUIComponent;

    ContourDetectorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public IDocumentScannerFactory get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector());
    }
  }

  private static class PageFileStorageProvider implements Provider<PageFileStorage> {
    private final SDKUIComponent sDKUIComponent;

    PageFileStorageProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public PageFileStorage get() {
      // Reads pageFileStorage, which the polygon detection use case receives alongside the contour
      // detector.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
    }
  }
}
