/*
 * Builds the object graph for the license plate scanner screen and injects it into
 * LicensePlateScannerActivity. The Builder takes a required SDKUIComponent plus three modules,
 * which fall back to default instances, and the constructor then wires providers in initialize.
 * Scanner, Context and camera UI settings come from SDKUIComponent. These feed a camera view model
 * and a permission view model. Both are exposed through a two-entry class-to-provider map backing
 * one cached ViewModelProvider.Factory. inject hands that factory and the camera settings to the
 * activity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.licenseplate.BaseLicensePlateScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerLicensePlateScannerComponent implements LicensePlateScannerComponent {
  // Kept as a field because each injection reads cameraUiSettings straight from the parent
  // component rather than through a cached provider.
  private final SDKUIComponent sDKUIComponent;

  private Provider<LicensePlateScanner> licensePlateScannerProvider;

  private Provider<ViewModel> provideLicensePlateViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerLicensePlateScannerComponent(
      LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(licensePlateScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
    // Providers are created in dependency order: each factory captures the provider objects passed
    // to it, so building one before its inputs would hand it a still-null field.
    this.licensePlateScannerProvider = new LicensePlateScannerProvider(sDKUIComponentParam);
    // DoubleCheck keeps the first view model built, so this component serves one
    // LicensePlateScannerCameraViewModel and asks LicensePlateScannerProvider for the scanner only
    // once.
    this.provideLicensePlateViewModelProvider = DoubleCheck.provider(LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory.create(licensePlateScannerCameraViewModuleParam, licensePlateScannerProvider));
    this.provideContextProvider = new ContextProvider(sDKUIComponentParam);
    // Not cached itself; a new use case per get, but the cached permission view model provider
    // below calls it only once.
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Two entries, keyed by view model class; the raw cast bridges the map's Provider<ViewModel>
    // value typing, and no view model is created until the factory calls an entry's get.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)    .put(LicensePlateScannerCameraViewModel.class, provideLicensePlateViewModelProvider)    .put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider)    .build();
    // Cached, so every inject call on this component instance receives the same factory and,
    // through it, the same view model instances.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(LicensePlateScannerActivity activity) {
    injectLicensePlateScannerActivity(activity);
  }

  private LicensePlateScannerActivity injectLicensePlateScannerActivity(LicensePlateScannerActivity instance) {
    // Settings are fetched from the parent on each injection; a null result throws
    // NullPointerException here instead of being injected.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseLicensePlateScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Setters reject null with NullPointerException. A setter may be called again and the last value
  // wins.
  public static final class Builder {
    private LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder licensePlateScannerCameraViewModule(
        LicensePlateScannerCameraViewModule licensePlateScannerCameraViewModule) {
      this.licensePlateScannerCameraViewModule = Preconditions.checkNotNull(licensePlateScannerCameraViewModule);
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
     * Only SDKUIComponent is mandatory; each module left unset gets a fresh default instance.
     */
    public LicensePlateScannerComponent build() {
      if (licensePlateScannerCameraViewModule == null) {
        this.licensePlateScannerCameraViewModule = new LicensePlateScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      // Throws IllegalStateException when sDKUIComponent was never called, after the module
      // defaults have already been filled in.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerLicensePlateScannerComponent(licensePlateScannerCameraViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // Adapts the parent's licensePlateScanner() to a Provider; each get asks the parent again and
  // throws NullPointerException on a null result.
  private static class LicensePlateScannerProvider implements Provider<LicensePlateScanner> {
    private final SDKUIComponent sDKUIComponent;

    LicensePlateScannerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public LicensePlateScanner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.licensePlateScanner());
    }
  }

  // Supplies the Context for CheckCameraPermissionUseCase, re-reading provideContext() on every
  // get and rejecting null the same way.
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
