/*
 * Wires the medical certificate scanner screen. A Builder collects the optional modules and the
 * required SDKUIComponent, and build() returns a component whose inject method fills a
 * MedicalCertificateScannerActivity. The scanner, Context and camera UI settings are read from
 * SDKUIComponent when they are needed. The camera view model, the permission view model and the
 * ViewModelProvider.Factory are each created once per component and then reused. The factory
 * receives a map from view model class to provider, so a view model is built only when its entry
 * is requested.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule;
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mc.BaseMedicalCertificateScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel;
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity;

/**
 * Only a static entry point to the Builder; the private constructor prevents instances of this
 * class.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerMedicalCertificateScannerComponent {
  private DaggerMedicalCertificateScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each setter rejects null with a NullPointerException and returns the same builder for
  // chaining. Calling a setter twice keeps the last module passed.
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
     * Any module left unset is replaced by one made with its no-argument constructor, so a caller
     * only has to supply SDKUIComponent. Each call returns a new component with its own cached
     * view models and factory.
     */
    public MedicalCertificateScannerComponent build() {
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
      // SDKUIComponent has no default, so build throws IllegalStateException if
      // sDKUIComponent(...) was never called.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MedicalCertificateScannerComponentImpl(medicalCertificateCameraViewModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Providers live in fields that initialize sets once. Every inject on the same component
  // therefore shares the same cached view models and factory.
  private static final class MedicalCertificateScannerComponentImpl implements MedicalCertificateScannerComponent {
    /**
     * Kept after initialize because each inject call still reads cameraUiSettings from it.
     */
    private final SDKUIComponent sDKUIComponent;

    private final MedicalCertificateScannerComponentImpl medicalCertificateScannerComponentImpl = this;

    private Provider<MedicalCertificateScanner> mcScannerProvider;

    /**
     * Supplies the IDispatchersProvider from DispatchersModule. It is not wrapped in DoubleCheck,
     * so each get calls through to the module factory again.
     */
    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<ViewModel> provideMedicalCertificateScannerViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider2;

    /**
     * Raw Provider of a Map from view model class to Provider<ViewModel>, which is why rawtypes
     * and unchecked warnings are suppressed.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private MedicalCertificateScannerComponentImpl(
        MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(medicalCertificateCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Each create call captures the provider objects passed to it, so a provider must be assigned
     * before any provider built from it. For example, mcScannerProvider and the dispatchers
     * provider precede the camera view model, and both view model providers precede the map.
     * Reordering these lines would hand null into a factory.
     */
    private void initialize(
        final MedicalCertificateCameraViewModule medicalCertificateCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam,
        final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      this.mcScannerProvider = new McScannerProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // DoubleCheck makes the first get build the MedicalCertificateCameraViewModel and every
      // later get return that same instance. The scanner and dispatchers are therefore fetched
      // only during that first build.
      this.provideMedicalCertificateScannerViewModelProvider = DoubleCheck.provider(MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory.create(medicalCertificateCameraViewModuleParam, mcScannerProvider, provideBarcodeCameraViewModelProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Unscoped, so each get would make a new use case. Its only consumer here is the
      // DoubleCheck-wrapped permission view model, so it is requested once per component.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider2 = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Two entries, matching the capacity 2: MedicalCertificateCameraViewModel and
      // PermissionViewModel. The values stay providers, so neither view model is created until the
      // factory asks for its class.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(MedicalCertificateCameraViewModel.class, provideMedicalCertificateScannerViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider2).build();
      // Cached, so every inject receives the same factory instance.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(MedicalCertificateScannerActivity medicalCertificateScannerActivity) {
      injectMedicalCertificateScannerActivity(medicalCertificateScannerActivity);
    }

    /**
     * cameraUiSettings is fetched from SDKUIComponent on every inject, and a null result throws
     * NullPointerException. The factory is the shared cached instance.
     */
    private MedicalCertificateScannerActivity injectMedicalCertificateScannerActivity(
        MedicalCertificateScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseMedicalCertificateScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Calls sDKUIComponent.mcScanner() on every get with no caching, and turns a null result into
     * a NullPointerException.
     */
    private static final class McScannerProvider implements Provider<MedicalCertificateScanner> {
      private final SDKUIComponent sDKUIComponent;

      McScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public MedicalCertificateScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.mcScanner());
      }
    }

    /**
     * Reads the Context from SDKUIComponent on each get, rejecting null. Its only use here is
     * building CheckCameraPermissionUseCase.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
