/*
 * Builds the object graph for the check scanner screen and injects it into CheckScannerActivity.
 * The Builder collects the modules and creates a default for each one not supplied. It also
 * requires an SDKUIComponent, which supplies the check scanner, the Android context and the camera
 * UI settings when they are asked for. At construction the component wires its providers. The
 * check scanner and dispatchers feed the check camera view model. The context feeds the camera
 * permission use case, which feeds the permission view model. Both view models go into a
 * class-keyed map behind one ViewModelProvider.Factory, and injection hands the activity that
 * factory plus the camera UI settings.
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

import io.gallero.sdk.check.CheckScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.CheckModule;
import io.gallero.sdk.ui.di.modules.CheckModule_ProvideCheckCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.check.BaseCheckScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.check.CheckCameraViewModel;
import io.gallero.sdk.ui.view.check.CheckScannerActivity;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
@DaggerGenerated
public final class DaggerCheckScannerComponent {
  private DaggerCheckScannerComponent() {
  }

  // Each call returns a new Builder, so separate builds give separate components, each with its
  // own cached view models and factory.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CheckModule checkModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Setters throw at once on a null module instead of waiting for build; calling a setter twice
     * keeps the last value.
     */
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
     * Missing modules get default instances, but the parent component has none, so build throws
     * IllegalStateException through checkBuilderRequirement if sDKUIComponent was never set.
     * Defaults are written back into the Builder fields, so a second build reuses the same module
     * instances.
     */
    public CheckScannerComponent build() {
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
      return new CheckScannerComponentImpl(checkModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Holds the provider graph for one built component. Providers wrapped in DoubleCheck return the
  // same object on every get for this component; the unwrapped ones create or fetch a value on
  // each get.
  private static final class CheckScannerComponentImpl implements CheckScannerComponent {
    /**
     * Kept after initialize because each inject call reads the camera UI settings from it.
     */
    private final SDKUIComponent sDKUIComponent;

    private final CheckScannerComponentImpl checkScannerComponentImpl = this;

    private Provider<CheckScanner> checkScannerProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<ViewModel> provideCheckCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> providePermissionViewModelProvider;

    /**
     * Raw type holding the map from view model class to Provider of ViewModel; it is the map input
     * for the factory binding below.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private CheckScannerComponentImpl(CheckModule checkModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(checkModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Assignment order matters, because each provider is passed to later create calls as an
     * already-set field. Moving a line above the one that assigns its dependency would pass a null
     * provider. Only providers and factories are made here; the objects they supply are built on
     * the first get.
     */
    private void initialize(final CheckModule checkModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final SDKUIComponent sDKUIComponentParam) {
      this.checkScannerProvider = new CheckScannerProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // DoubleCheck keeps the first CheckCameraViewModel built, so every lookup through this
      // component returns that one object rather than a new view model per request.
      this.provideCheckCameraViewModelProvider = DoubleCheck.provider(CheckModule_ProvideCheckCameraViewModelFactory.create(checkModuleParam, checkScannerProvider, provideBarcodeCameraViewModelProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Not cached: each get of this provider builds a new use case from a fresh context lookup.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.providePermissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Two entries, keyed by CheckCameraViewModel and PermissionViewModel, and builder(2) sizes
      // the map for exactly those. The map holds providers, so a view model is only built when its
      // entry is asked for.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(CheckCameraViewModel.class, provideCheckCameraViewModelProvider).put(PermissionViewModel.class, providePermissionViewModelProvider).build();
      // The factory is cached too, so every inject on this component hands out the same
      // ViewModelProvider.Factory instance.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(CheckScannerActivity checkScannerActivity) {
      // Delegates to the private method and discards the activity it returns.
      injectCheckScannerActivity(checkScannerActivity);
    }

    private CheckScannerActivity injectCheckScannerActivity(CheckScannerActivity instance) {
      // The settings are fetched from the parent on every inject, not cached, and a null result
      // throws NullPointerException.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      // The first inject triggers creation of the cached factory, and later injects reuse it.
      BaseCheckScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts the parent's checkScanner accessor into a Provider. It asks the parent on every get
     * and throws NullPointerException if the parent returns null.
     */
    private static final class CheckScannerProvider implements Provider<CheckScanner> {
      private final SDKUIComponent sDKUIComponent;

      CheckScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public CheckScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.checkScanner());
      }
    }

    /**
     * Same adapter for the parent's context: fetched on every get, with the same null check.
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
