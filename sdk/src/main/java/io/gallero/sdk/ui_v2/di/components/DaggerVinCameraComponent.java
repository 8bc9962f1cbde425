/*
 * Wires the dependency graph for the VIN camera screen, which shares its shape with the
 * text-pattern component but binds VinModule, IVinScannerFactory and BaseVinViewModel instead. The
 * Builder gathers the modules and the parent SDKUIComponent. build() enforces the required ones
 * and defaults the rest. The implementation then links providers in a fixed order. The
 * configuration and the SavedStateHandleHolder are cached per component, whereas the scanner
 * factory and the Context are read from the parent each time. inject() gives a ViewModelInjector a
 * factory whose map knows only BaseVinViewModel.
 */
package io.gallero.sdk.ui_v2.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.di.modules.VinModule;
import io.gallero.sdk.ui_v2.di.modules.VinModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.VinModule_ProvideViewModelFactory;
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.vin.screen.BaseVinViewModel;
import io.gallero.sdk.vin.IVinScannerFactory;

import java.util.Map;

@DaggerGenerated
public final class DaggerVinCameraComponent {
  /**
   * Not instantiable; builder() is the only way in.
   */
  private DaggerVinCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Setters accept repeated calls with the last value kept, and throw NullPointerException on
   * null.
   */
  public static final class Builder {
    private VinModule vinModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder vinModule(VinModule vinModule) {
      this.vinModule = Preconditions.checkNotNull(vinModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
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
     * Throws IllegalStateException if vinModule or sDKUIComponent was never supplied;
     * ViewModelFactoryModule and DispatchersModule are optional and created with their no-argument
     * constructors when absent.
     */
    public VinCameraComponent build() {
      Preconditions.checkBuilderRequirement(vinModule, VinModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // The builder keeps its fields afterwards, so repeated build() calls produce separate
      // components over the same module objects.
      return new VinCameraComponentImpl(vinModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Providers live in fields so that they are set up once and then shared across all later
   * injections.
   */
  private static final class VinCameraComponentImpl implements VinCameraComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final VinCameraComponentImpl vinCameraComponentImpl = this;

    /**
     * DoubleCheck memoizes this, so VinModule supplies the configuration at most once for this
     * component.
     */
    Provider<VinScannerScreenConfiguration> provideConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<IVinScannerFactory> vinScannerFactoryProvider;

    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<Context> provideContextProvider;

    Provider<ViewModel> provideViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    VinCameraComponentImpl(VinModule vinModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Stored for reuse by viewModelProviderFactory(), which runs on every inject.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(vinModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    private void initialize(final VinModule vinModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.provideConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(VinModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory.create(vinModuleParam));
      // Delegates to the parent on every get() with no caching.
      this.vinScannerFactoryProvider = new VinScannerFactoryProvider(sDKUIComponentParam);
      // No DoubleCheck here, so each view model creation asks the DispatchersModule afresh.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Captures the four provider references assigned just above, so this line has to follow them
      // or it would receive null. Being unscoped, each get() produces a view model through the
      // module again.
      this.provideViewModelProvider = VinModule_ProvideViewModelFactory.create(vinModuleParam, provideConfiguration$rtu_ui_v2_bundle_releaseProvider, vinScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      // Memoized, so every factory created by this component receives the same holder.
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Single entry: only BaseVinViewModel.class matches, and any other class key, subclasses
     * included, is absent.
     */
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(BaseVinViewModel.class, provideViewModelProvider);
    }

    ViewModelProvider.Factory viewModelProviderFactory() {
      // The holder is created on the first get() and returned unchanged on later calls.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    private static final class VinScannerFactoryProvider implements Provider<IVinScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      VinScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IVinScannerFactory get() {
        // Rejects a null from the parent with NullPointerException and keeps nothing between
        // calls.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.vinScannerFactory());
      }
    }

    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // Fetches the Context from the parent on every call and rejects null the same way.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
