/*
 * Builds the object graph for the health-insurance-card scanner screen and injects it into
 * HealthInsuranceCardScannerActivity. Builder supplies the modules and the required
 * SDKUIComponent, and initialize wires lazy providers. inject gives the activity its camera UI
 * settings plus a ViewModelProvider.Factory backed by a class-keyed map of two ViewModel
 * providers. The scanner and the context come from SDKUIComponent through small forwarding
 * adapters. The DoubleCheck wrappers make each ViewModel and the factory a single instance per
 * component, created on first use.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule;
import io.gallero.sdk.ui.di.modules.HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.hic.BaseHealthInsuranceCardScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerHealthInsuranceCardCameraComponent implements HealthInsuranceCardCameraComponent {
  // Retained for inject, which reads cameraUiSettings straight from it on every call.
  private final SDKUIComponent sDKUIComponent;

  // Unscoped adapter; its only consumer is the memoized card-camera ViewModel provider.
  private Provider<HealthInsuranceCardScanner> ehicScannerProvider;

  private Provider<ViewModel> provideHealthInsuranceCardCameraViewModelProvider;

  private Provider<Context> provideContextProvider;

  // Not memoized here; it is read only by the DoubleCheck-wrapped permission ViewModel provider.
  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  // Private, so instances come only from Builder.build after its defaults and null check.
  private DaggerHealthInsuranceCardCameraComponent(
      HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam,
      final SDKUIComponent sDKUIComponent) {
    this.sDKUIComponent = sDKUIComponent;
    initialize(healthInsuranceCardCameraModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Assignment order follows dependencies, since each create call keeps the provider reference it
  // is given. Example: the first get() on the card ViewModel provider calls ehicScanner() once,
  // and later gets return the same ViewModel without touching SDKUIComponent again.
  private void initialize(final HealthInsuranceCardCameraModule healthInsuranceCardCameraModuleParam, final ViewModelFactoryModule viewModelFactoryModuleParam, final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponent) {
    this.ehicScannerProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_ehicScanner(sDKUIComponent);
    this.provideHealthInsuranceCardCameraViewModelProvider = DoubleCheck.provider(HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory.create(healthInsuranceCardCameraModuleParam, ehicScannerProvider));
    this.provideContextProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(sDKUIComponent);
    this.checkCameraPermissionUseCaseProvider = (Provider) CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Two entries, matching the size hint. PermissionViewModel is backed by the barcode-named
    // provider built from the camera-permission use case; a ViewModel class not put here has no
    // provider in the map.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)
        .put(HealthInsuranceCardCameraViewModel.class, provideHealthInsuranceCardCameraViewModelProvider)
        .put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider)
        .build();
    // The extra raw cast only matches the factory's parameter type; nothing changes at runtime.
    // The memoized factory is shared by every activity this component injects.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, (Provider) mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(HealthInsuranceCardScannerActivity activity) {
    injectHealthInsuranceCardScannerActivity(activity);
  }

  // Injection sets the base-activity field first, then the scanner activity's factory.
  // cameraUiSettings() is fetched anew each time and must not be null, or
  // checkNotNullFromComponent throws NullPointerException.
  private HealthInsuranceCardScannerActivity injectHealthInsuranceCardScannerActivity(HealthInsuranceCardScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseHealthInsuranceCardScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Modules default to new instances when unset; SDKUIComponent is mandatory. Setters reject null
  // with NullPointerException, and a repeated call overwrites the earlier value.
  public static final class Builder {
    private HealthInsuranceCardCameraModule healthInsuranceCardCameraModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder healthInsuranceCardCameraModule(
        HealthInsuranceCardCameraModule healthInsuranceCardCameraModule) {
      this.healthInsuranceCardCameraModule = Preconditions.checkNotNull(healthInsuranceCardCameraModule);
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

    public HealthInsuranceCardCameraComponent build() {
      if (healthInsuranceCardCameraModule == null) {
      this.healthInsuranceCardCameraModule = new HealthInsuranceCardCameraModule();
      }
      if (viewModelFactoryModule == null) {
      this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
      this.permissionsModule = new PermissionsModule();
      }
      // Fails at build time rather than on the first provider get() that would need the missing
      // component.
      if (sDKUIComponent == null) {
        throw new IllegalStateException(SDKUIComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHealthInsuranceCardCameraComponent(healthInsuranceCardCameraModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // Forwards to SDKUIComponent.ehicScanner() on each get() and throws NullPointerException if it
  // returns null.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_ehicScanner implements Provider<HealthInsuranceCardScanner> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_ehicScanner(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public HealthInsuranceCardScanner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.ehicScanner());
    }
  }

  // Context adapter used only by the camera-permission use case factory, with the same null check
  // on each get().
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
