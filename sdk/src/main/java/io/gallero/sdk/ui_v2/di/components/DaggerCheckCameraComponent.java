/*
 * Builds the check scanner screen's object graph, with one view model. Builder requires a
 * CheckModule and the parent SDKUIComponent, fills in the other two modules, and build() creates
 * CheckCameraComponentImpl. Its constructor wires providers for screen and native configuration
 * (cached per component), the check scanner factory and Context (read from SDKUIComponent on each
 * request) and dispatchers into one view-model provider. inject() gives a ViewModelInjector a
 * factory whose map has a single entry, keyed by BaseCheckScannerViewModel, together with a
 * SavedStateHandleHolder shared across the component.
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

import io.gallero.sdk.check.ICheckScannerFactory;
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration;
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.check.screen.BaseCheckScannerViewModel;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.CheckModule;
import io.gallero.sdk.ui_v2.di.modules.CheckModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.CheckModule_ProvideScannerConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.CheckModule_ProvideViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerCheckCameraComponent {
  private DaggerCheckCameraComponent() {
  }

  // Each call starts an empty Builder; no state carries over between builders.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required: build() throws IllegalStateException naming CheckModule if this is never set.
     */
    private CheckModule checkModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    /**
     * Required: it must supply the check scanner factory and Context whenever they are requested.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Null is rejected at once with NullPointerException.
     */
    public Builder checkModule(CheckModule checkModule) {
      this.checkModule = Preconditions.checkNotNull(checkModule);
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
     * checkModule is checked before sDKUIComponent, so when both are missing only CheckModule is
     * reported.
     */
    public CheckCameraComponent build() {
      Preconditions.checkBuilderRequirement(checkModule, CheckModule.class);
      // The two optional modules default to new instances.
      if (viewModelFactoryModule == null) {
        viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new CheckCameraComponentImpl(checkModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class CheckCameraComponentImpl implements CheckCameraComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final CheckCameraComponentImpl checkCameraComponentImpl = this;

    /**
     * Cached by DoubleCheck, so the screen configuration is computed once per component.
     */
    Provider<CheckScannerScreenConfiguration> provideScannerConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<CheckNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Uncached: every get() calls SDKUIComponent.checkScannerFactory() again.
     */
    Provider<ICheckScannerFactory> checkScannerFactoryProvider;

    /**
     * Supplies the IDispatchersProvider and is not wrapped in DoubleCheck.
     */
    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<Context> provideContextProvider;

    /**
     * The only view-model provider. It is not cached here, so each get() goes back to
     * CheckModule's factory.
     */
    Provider<ViewModel> provideViewModelProvider;

    /**
     * Cached by DoubleCheck, so every factory from this component shares one holder.
     */
    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    CheckCameraComponentImpl(CheckModule checkModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Kept because viewModelProviderFactory() reads it after construction.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(checkModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // A request for any class other than BaseCheckScannerViewModel finds no entry in this map.
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(BaseCheckScannerViewModel.class, ((Provider) provideViewModelProvider));
    }

    @SuppressWarnings("unchecked")
    ViewModelProvider.Factory viewModelProviderFactory() {
      // Builds a fresh map per call and reuses the cached holder.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    /**
     * The five dependency providers are assigned before provideViewModelProvider because their
     * field values are passed to it. Reversing that order would pass nulls.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CheckModule checkModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.provideScannerConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CheckModule_ProvideScannerConfiguration$rtu_ui_v2_bundle_releaseFactory.create(checkModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CheckModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(checkModuleParam));
      this.checkScannerFactoryProvider = new CheckScannerFactoryProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      this.provideViewModelProvider = CheckModule_ProvideViewModelFactory.create(checkModuleParam, provideScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, checkScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    /**
     * Calling this again on the same injector replaces its factory with a newly built one.
     */
    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // Returns its argument unchanged, for chaining.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Wraps SDKUIComponent.checkScannerFactory() as a Provider without storing the value it
     * returns.
     */
    private static final class CheckScannerFactoryProvider implements Provider<ICheckScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      CheckScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ICheckScannerFactory get() {
        // A null result from the parent component throws NullPointerException at request time.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.checkScannerFactory());
      }
    }

    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // A null Context from SDKUIComponent throws here, when a view model first needs it.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
