/*
 * Wires the object graph for the multiple objects detector screen and fills a
 * MultipleObjectsDetectorFragment's fields when inject is called. Three modules and a parent
 * SDKUIComponent go into initialize, which builds every provider once. The detector, page
 * processor, page file storage, context and camera UI settings are requested from the parent on
 * every get. A detect-and-save use case built from three of them feeds the business cards view
 * model. That view model, the permission view model and the ViewModelProvider.Factory are memoized
 * per component instance, and the factory is what the fragment receives.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule;
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase;
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase_Factory;
import io.gallero.sdk.ui.view.multiple_objects.BaseMultipleObjectsDetectorFragment_MembersInjector;
import io.gallero.sdk.ui.view.multiple_objects.BusinessCardsScannerViewModel;
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorFragment;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerMultipleObjectsDetectorComponent implements MultipleObjectsDetectorComponent {
  // Kept as a field because injection reads cameraUiSettings from it; the nested providers keep
  // their own references to the same parent.
  private final SDKUIComponent sDKUIComponent;

  private Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider;

  private Provider<PageProcessor> pageProcessorProvider;

  private Provider<PageFileStorage> pageFileStorageProvider;

  // Unscoped, so each get builds a new use case from the current processor, storage and detector
  // providers.
  private Provider<DetectSaveMultipleObjectsUseCase> detectSaveMultipleObjectsUseCaseProvider;

  private Provider<ViewModel> provideBusinessCardsScannerViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  // Despite its name, this holds the memoized PermissionViewModel provider that is put in the map
  // below.
  private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

  // Holds exactly two entries, keyed by BusinessCardsScannerViewModel and PermissionViewModel.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerMultipleObjectsDetectorComponent(
      BusinessCardsScannerViewModule businessCardsScannerViewModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(businessCardsScannerViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters because each create call captures the provider objects passed in. The detector,
  // processor and storage providers must exist before the use case factory, and the use case
  // before the view model that takes it; otherwise null would be captured.
  private void initialize(final BusinessCardsScannerViewModule businessCardsScannerViewModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
    this.multipleObjectsDetectorProvider = new MultipleObjectsDetectorProvider(sDKUIComponentParam);
    this.pageProcessorProvider = new PageProcessorProvider(sDKUIComponentParam);
    this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
    this.detectSaveMultipleObjectsUseCaseProvider = DetectSaveMultipleObjectsUseCase_Factory.create(pageProcessorProvider, pageFileStorageProvider, multipleObjectsDetectorProvider);
    // DoubleCheck builds the view model on the first get and returns that same instance on every
    // later get from this component.
    this.provideBusinessCardsScannerViewModelProvider = DoubleCheck.provider(BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory.create(businessCardsScannerViewModuleParam, multipleObjectsDetectorProvider, detectSaveMultipleObjectsUseCaseProvider));
    this.provideContextProvider = new ContextProvider(sDKUIComponentParam);
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Capacity 2 matches the two puts, and the raw casts fit both typed providers into the map's
    // Provider<ViewModel> value type.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(BusinessCardsScannerViewModel.class, (Provider) provideBusinessCardsScannerViewModelProvider).put((Class) PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
    // Memoized, so every fragment injected by one component shares a single factory instance.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(MultipleObjectsDetectorFragment fragment) {
    injectMultipleObjectsDetectorFragment(fragment);
  }

  // Sets the base fragment's camera UI settings before the detector fragment's factory. A null
  // from the parent's cameraUiSettings throws NullPointerException, and inject ignores the
  // returned fragment.
  private MultipleObjectsDetectorFragment injectMultipleObjectsDetectorFragment(
      MultipleObjectsDetectorFragment instance) {
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseMultipleObjectsDetectorFragment_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Gathers the three modules and the required parent, and has no dispatchers module, unlike the
  // medical certificate component.
  public static final class Builder {
    private BusinessCardsScannerViewModule businessCardsScannerViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder businessCardsScannerViewModule(
        BusinessCardsScannerViewModule businessCardsScannerViewModule) {
      // Rejects null immediately with NullPointerException, so a stored module is never null.
      this.businessCardsScannerViewModule = Preconditions.checkNotNull(businessCardsScannerViewModule);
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

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Unset modules default to new no-argument instances. A missing sDKUIComponent makes
     * checkBuilderRequirement throw IllegalStateException before any construction happens.
     */
    public MultipleObjectsDetectorComponent build() {
      if (businessCardsScannerViewModule == null) {
        this.businessCardsScannerViewModule = new BusinessCardsScannerViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerMultipleObjectsDetectorComponent(businessCardsScannerViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // Reads the detector from the parent on every get, without caching, and throws
  // NullPointerException on a null result.
  private static class MultipleObjectsDetectorProvider implements Provider<MultipleObjectsDetector> {
    private final SDKUIComponent sDKUIComponent;

    MultipleObjectsDetectorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public MultipleObjectsDetector get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.multipleObjectsDetector());
    }
  }

  // Same pass-through for the page processor consumed by the detect-and-save use case.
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

  // Same pass-through for the page file storage that the use case saves through.
  private static class PageFileStorageProvider implements Provider<PageFileStorage> {
    private final SDKUIComponent sDKUIComponent;

    PageFileStorageProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public PageFileStorage get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
    }
  }

  // Pass-through to the parent's context, read only by the camera permission use case.
  private static class ContextProvider implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    ContextProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
