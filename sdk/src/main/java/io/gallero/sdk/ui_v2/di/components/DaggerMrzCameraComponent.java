/*
 * Assembles the dependency graph that lets a ViewModelInjector obtain a ViewModelProvider.Factory
 * able to create the MRZ camera screen's BaseMrzViewModel. The Builder collects the modules and
 * the parent SDKUIComponent, and build() hands them to MrzCameraComponentImpl, whose constructor
 * wires every provider once through initialize. Each inject call builds a fresh factory over a
 * one-entry class-to-provider map. The view-model provider draws scanner and native configuration
 * from MrzModule, the scanner factory and Context from the parent component, and dispatchers from
 * DispatchersModule.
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

import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.MrzModule;
import io.gallero.sdk.ui_v2.di.modules.MrzModule_ProvideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.MrzModule_ProvideMrzViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.MrzModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration;
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.mrz.screen.BaseMrzViewModel;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerMrzCameraComponent {
  // Not instantiable; builder() is the only entry point.
  private DaggerMrzCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each setter rejects null right away through checkNotNull, so a missing module shows up at
  // build() rather than as a null passed in.
  public static final class Builder {
    private MrzModule mrzModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = Preconditions.checkNotNull(mrzModule);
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
     * MrzModule and SDKUIComponent are mandatory and checkBuilderRequirement throws
     * IllegalStateException if either was never set; the other two modules fall back to fresh
     * default instances.
     */
    public MrzCameraComponent build() {
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MrzCameraComponentImpl(mrzModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class MrzCameraComponentImpl implements MrzCameraComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final MrzCameraComponentImpl mrzCameraComponentImpl = this;

    /**
     * Wrapped in DoubleCheck, so the module method runs at most once and every later get() on this
     * component returns the same configuration.
     */
    Provider<MrzScannerScreenConfiguration> provideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<MrzNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<IMrzScannerFactory> mrzScannerFactoryProvider;

    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * Not cached: each get() asks the parent component again.
     */
    Provider<Context> provideContextProvider;

    /**
     * Not wrapped in DoubleCheck, so every get() calls the module's view-model method anew with
     * current values from the providers it captured.
     */
    Provider<ViewModel> provideMrzViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    MrzCameraComponentImpl(MrzModule mrzModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(mrzModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Keys the single view-model provider by BaseMrzViewModel.class; the raw cast lets the field
     * serve as the map's javax.inject.Provider value type.
     */
    @SuppressWarnings("unchecked")
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(BaseMrzViewModel.class, (javax.inject.Provider) provideMrzViewModelProvider);
    }

    /**
     * Builds a new factory per call, but the SavedStateHandleHolder comes from a DoubleCheck
     * provider, so all factories from this component share one holder.
     */
    ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    /**
     * Assignment order matters: a provider must be stored before any later provider that takes it
     * as an argument.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MrzModule mrzModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.provideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(MrzModule_ProvideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseFactory.create(mrzModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(MrzModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(mrzModuleParam));
      this.mrzScannerFactoryProvider = new MrzScannerFactoryProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Captures the five providers assigned above; moving this line earlier would hand it null
      // fields.
      this.provideMrzViewModelProvider = MrzModule_ProvideMrzViewModelFactory.create(mrzModuleParam, provideMrzScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, mrzScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    /**
     * Calling inject twice on the same target replaces its factory with a new one built over the
     * same providers.
     */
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
     * Resolves the scanner factory lazily from the parent on every get(); a null from the parent
     * fails with NullPointerException instead of reaching the view model.
     */
    private static final class MrzScannerFactoryProvider implements Provider<IMrzScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      MrzScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IMrzScannerFactory get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.mrzScannerFactory());
      }
    }

    /**
     * Same lazy, null-checked lookup as the scanner factory provider, for the Context.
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
