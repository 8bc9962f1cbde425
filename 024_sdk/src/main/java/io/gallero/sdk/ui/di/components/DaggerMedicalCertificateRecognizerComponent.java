/*
 * Wires the object graph for the medical certificate recognizer screen and fills a
 * MedicalCertificateRecognizerActivity's fields when inject is called. It takes four modules plus
 * a parent SDKUIComponent, builds all providers once in initialize, and keeps them for the
 * component's lifetime. Objects from the parent (recognizer, result repositories, context, camera
 * UI settings) are requested from SDKUIComponent on every get. The result repository, both view
 * models and the ViewModelProvider.Factory are built once per component instance. Instances come
 * only from Builder, which fills in default modules and requires the parent component.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mc.BaseMedicalCertificateRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel;
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity;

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
public final class DaggerMedicalCertificateRecognizerComponent implements MedicalCertificateRecognizerComponent {
  // Kept as a field only because injection reads cameraUiSettings from it directly; the nested
  // providers hold their own references to the same parent.
  private final SDKUIComponent sDKUIComponent;

  // Every Provider field below is assigned exactly once, in initialize, and is never reassigned
  // afterwards.
  private Provider<MedicalCertificateRecognizer> mcScannerProvider;

  private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

  private Provider<Set<ResultRepository<Object>>> resultRepositoriesProvider;

  private Provider<ResultRepository<Object>> provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseProvider;

  private Provider<ViewModel> provideMedicalCertificateRecognizerViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> providePermissionViewModelProvider;

  // Maps each ViewModel class to the provider that makes it, and holds exactly the two entries put
  // in initialize.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerMedicalCertificateRecognizerComponent(
      MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam,
      DispatchersModule dispatchersModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    // Assigned before initialize runs, so the parent is in place by the time any injection reads
    // it.
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(medicalCertificateCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Assignment order matters. Each factory create call captures the provider objects it is handed,
  // so every dependency field must be assigned above its first use, or the factory would capture
  // null. For example, resultRepositoriesProvider is set before the repository factory that reads
  // it, and the repository provider is set before the view model factory.
  private void initialize(final MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
      final SDKUIComponent sDKUIComponentParam) {
    this.mcScannerProvider = new McScannerProvider(sDKUIComponentParam);
    // Not wrapped in DoubleCheck, so each get calls the module again rather than reusing an
    // earlier result.
    this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    this.resultRepositoriesProvider = new ResultRepositoriesProvider(sDKUIComponentParam);
    // DoubleCheck makes the first get build the repository; every later get on this component
    // returns that same instance.
    this.provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory.create(medicalCertificateCameraViewModuleParam, resultRepositoriesProvider));
    this.provideMedicalCertificateRecognizerViewModelProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory.create(medicalCertificateCameraViewModuleParam, mcScannerProvider, provideBarcodeCameraViewModelProvider, provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseProvider));
    this.provideContextProvider = new ContextProvider(sDKUIComponentParam);
    // Unscoped, so each get yields a fresh use case that reads the context through the parent.
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.providePermissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Capacity 2 matches the two puts. The raw casts let the differently typed keys and providers
    // fit the map's Class-to-Provider<ViewModel> type.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(MedicalCertificateCameraViewModel.class, (Provider) provideMedicalCertificateRecognizerViewModelProvider).put((Class) PermissionViewModel.class, providePermissionViewModelProvider).build();
    // Memoized, so repeated injections through one component all receive the same factory
    // instance.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(MedicalCertificateRecognizerActivity activity) {
    injectMedicalCertificateRecognizerActivity(activity);
  }

  // Sets the camera UI settings first, then the view model factory. checkNotNullFromComponent
  // throws NullPointerException if the parent returns null settings. The returned instance is not
  // used by inject.
  private MedicalCertificateRecognizerActivity injectMedicalCertificateRecognizerActivity(
      MedicalCertificateRecognizerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseMedicalCertificateRecognizerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Collects the modules and the parent before construction, and is reachable only through
  // builder().
  public static final class Builder {
    private MedicalCertificateCameraViewModule medicalCertificateCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder medicalCertificateCameraViewModule(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModule) {
      // A null argument fails here with NullPointerException rather than later in build, so each
      // setter either stores a module or throws.
      this.medicalCertificateCameraViewModule = Preconditions.checkNotNull(medicalCertificateCameraViewModule);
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
     * Any module left unset gets a new no-argument instance, so callers only need to supply
     * sDKUIComponent. If that was never given, checkBuilderRequirement throws
     * IllegalStateException and no component is built.
     */
    public MedicalCertificateRecognizerComponent build() {
      if (medicalCertificateCameraViewModule == null) {
        this.medicalCertificateCameraViewModule = new MedicalCertificateCameraViewModule();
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
      return new DaggerMedicalCertificateRecognizerComponent(medicalCertificateCameraViewModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Asks the parent for the recognizer on every get without caching it, and throws
  // NullPointerException if the parent returns null.
  private static class McScannerProvider implements Provider<MedicalCertificateRecognizer> {
    private final SDKUIComponent sDKUIComponent;

    McScannerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public MedicalCertificateRecognizer get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.mcScanner());
    }
  }

  // Same pass-through pattern for the parent's set of result repositories, which feeds the
  // memoized result repository provider.
  private static class ResultRepositoriesProvider implements Provider<Set<ResultRepository<Object>>> {
    private final SDKUIComponent sDKUIComponent;

    ResultRepositoriesProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Set<ResultRepository<Object>> get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories());
    }
  }

  // Pass-through to the parent's context, used only by the camera permission use case factory.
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
