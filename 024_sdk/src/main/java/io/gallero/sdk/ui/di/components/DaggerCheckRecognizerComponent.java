/*
 * Builds the object graph that injects a CheckRecognizerActivity. The Builder gathers four
 * optional modules and one required SDKUIComponent, the private constructor passes them to
 * initialize, which wires a chain of Providers, and inject then pushes camera UI settings and a
 * ViewModelProvider.Factory into the activity. The recognizer, contour detector, image processor,
 * result repositories and Context are pulled lazily from SDKUIComponent through the small adapter
 * classes at the end. The two ViewModels are registered in a class-keyed map from which the
 * factory is built, and providers wrapped in DoubleCheck hold one instance for the life of this
 * component.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.CheckModule;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.check.BaseCheckRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.check.CheckCameraViewModel;
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerCheckRecognizerComponent implements CheckRecognizerComponent {
  // Kept beyond initialize because injectCheckRecognizerActivity reads cameraUiSettings straight
  // from it on each injection rather than through a provider.
  private final SDKUIComponent sDKUIComponent;

  private Provider<CheckRecognizer> checkRecognizerProvider;

  private Provider<ContourDetector> contourDetectorProvider;

  private Provider<ImageProcessor> imageProcessorProvider;

  // Supplies the IDispatchersProvider from DispatchersModule; unlike the ViewModel provider with
  // the similar name ending in 2, it is not wrapped in DoubleCheck, so any reuse is left to the
  // module factory.
  private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

  private Provider<Set<ResultRepository<Object>>> resultRepositoriesProvider;

  // Memoized, so the repository chosen from the shared set is resolved once per component and the
  // same object reaches the camera ViewModel.
  private Provider<ResultRepository<Object>> provideCheckRecognizerResultRepository$rtu_ui_bundle_releaseProvider;

  // Memoized: every lookup of CheckCameraViewModel through the factory map returns the same
  // instance for this component.
  private Provider<ViewModel> provideCheckCameraViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> provideBarcodeCameraViewModelProvider2;

  // Maps each ViewModel class to its provider, not to a built ViewModel, so nothing is constructed
  // until the factory asks for that class.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerCheckRecognizerComponent(CheckModule checkModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    // Providers are only wired here, never invoked, so constructing the component calls nothing on
    // SDKUIComponent or the modules.
    initialize(checkModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Statements run in dependency order: each create call captures the provider fields already
  // assigned above it, so moving a line earlier would pass null instead of the intended provider.
  @SuppressWarnings("unchecked")
  private void initialize(final CheckModule checkModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam,
      final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
    this.checkRecognizerProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_checkRecognizer(sDKUIComponentParam);
    this.contourDetectorProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_contourDetector(sDKUIComponentParam);
    this.imageProcessorProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_imageProcessor(sDKUIComponentParam);
    this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    this.resultRepositoriesProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_resultRepositories(sDKUIComponentParam);
    // On the first get this reads the set from SDKUIComponent, lets CheckModule pick or build one
    // repository from it, and DoubleCheck stores that result for all later calls.
    this.provideCheckRecognizerResultRepository$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory.create(checkModuleParam, resultRepositoriesProvider));
    // The ViewModel factory receives providers rather than values, so the recognizer, detector,
    // processor, dispatchers and repository are fetched only when the ViewModel is first
    // requested.
    this.provideCheckCameraViewModelProvider = DoubleCheck.provider(CheckModule_ProvideCheckCameraViewModelFactory.create(checkModuleParam, checkRecognizerProvider, contourDetectorProvider, imageProcessorProvider, provideBarcodeCameraViewModelProvider, provideCheckRecognizerResultRepository$rtu_ui_bundle_releaseProvider));
    this.provideContextProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(sDKUIComponentParam);
    // Not memoized, so each get would build a new use case from the current Context; its only
    // consumer below is memoized, so one is built per component.
    this.checkCameraPermissionUseCaseProvider = (Provider) CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.provideBarcodeCameraViewModelProvider2 = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // The size hint 2 equals the number of put calls; the raw casts erase the generic key and
    // value types so both entries fit the wildcard map type.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put((Class) CheckCameraViewModel.class, (Provider) provideCheckCameraViewModelProvider).put((Class) PermissionViewModel.class, (Provider) provideBarcodeCameraViewModelProvider2).build();
    // Memoized, so one ViewModelProvider.Factory is shared by every activity injected through this
    // component.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(CheckRecognizerActivity activity) {
    injectCheckRecognizerActivity(activity);
  }

  // Sets members in base-class order: camera settings for the NFBaseActivity part, then the
  // ViewModel factory for the BaseCheckRecognizerActivity part. A null cameraUiSettings raises
  // NullPointerException before either member is set.
  private CheckRecognizerActivity injectCheckRecognizerActivity(CheckRecognizerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseCheckRecognizerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Modules are optional and defaulted in build; SDKUIComponent is the only required input. Each
  // setter rejects null at once, so a bad argument surfaces at the call that passed it.
  public static final class Builder {
    private CheckModule checkModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder checkModule(CheckModule checkModule) {
      this.checkModule = Preconditions.checkNotNull(checkModule);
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
     * Example: builder().sDKUIComponent(ui).build() gets new default instances of all four
     * modules; omitting sDKUIComponent makes checkBuilderRequirement throw IllegalStateException
     * naming SDKUIComponent.
     */
    public CheckRecognizerComponent build() {
      if (checkModule == null) {
        this.checkModule = new CheckModule();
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
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerCheckRecognizerComponent(checkModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Adapts one SDKUIComponent accessor to a Provider; each get calls the accessor again with no
  // caching, and a null return raises NullPointerException. The four adapters below follow the
  // same pattern for other accessors.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_checkRecognizer implements Provider<CheckRecognizer> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_checkRecognizer(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public CheckRecognizer get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.checkRecognizer());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_contourDetector implements Provider<ContourDetector> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_contourDetector(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public ContourDetector get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_imageProcessor implements Provider<ImageProcessor> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_imageProcessor(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public ImageProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageProcessor());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_resultRepositories implements Provider<Set<ResultRepository<Object>>> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_resultRepositories(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Set<ResultRepository<Object>> get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
