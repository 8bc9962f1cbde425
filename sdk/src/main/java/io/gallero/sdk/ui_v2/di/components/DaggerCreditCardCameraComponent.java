/*
 * Wires the credit card camera screen's dependencies and hands a ViewModelProvider.Factory to any
 * ViewModelInjector passed to inject. Builder collects the modules and the parent SDKUIComponent,
 * and build() passes them to the component implementation. Its initialize() links the providers.
 * The two configuration values and the saved-state holder are memoized per component, while the
 * scanner factory and Context are fetched from the parent on each get(). On each inject, a fresh
 * factory is built from a one-entry view model map plus the shared SavedStateHandleHolder.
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

import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration;
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.creditcard.screen.BaseCreditCardViewModel;
import io.gallero.sdk.ui_v2.di.modules.CreditCardModule;
import io.gallero.sdk.ui_v2.di.modules.CreditCardModule_ProvideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.CreditCardModule_ProvideCreditCardViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.CreditCardModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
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
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerCreditCardCameraComponent {
  // Instances are reached only through builder(); the outer class holds no state.
  private DaggerCreditCardCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Holds modules until build(). Each setter throws NullPointerException on null and overwrites
  // any earlier value, so the last call wins.
  public static final class Builder {
    private CreditCardModule creditCardModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder creditCardModule(CreditCardModule creditCardModule) {
      this.creditCardModule = Preconditions.checkNotNull(creditCardModule);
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
     * creditCardModule and sDKUIComponent are required, and an unset one makes build() throw
     * IllegalStateException; the other two modules fall back to no-arg instances. For example,
     * builder().creditCardModule(m).sDKUIComponent(c).build() creates a new ViewModelFactoryModule
     * and DispatchersModule. Those defaults are stored in the builder, so a second build() reuses
     * the same module instances.
     */
    public CreditCardCameraComponent build() {
      Preconditions.checkBuilderRequirement(creditCardModule, CreditCardModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new CreditCardCameraComponentImpl(creditCardModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  // One provider graph per instance: memoized providers live as long as this object, so separately
  // built components share no configuration or saved-state holder.
  private static final class CreditCardCameraComponentImpl implements CreditCardCameraComponent {
    /**
     * Kept because viewModelProviderFactory() passes it to the binding on every inject; the other
     * modules are only captured by providers in initialize().
     */
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final CreditCardCameraComponentImpl creditCardCameraComponentImpl = this;

    Provider<CreditCardScannerScreenConfiguration> provideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<CreditCardNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<ICreditCardScannerFactory> creditCardScannerFactoryProvider;

    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<Context> provideContextProvider;

    /**
     * Not memoized: every get() calls back into the module factory with the five dependency
     * providers captured in initialize().
     */
    Provider<ViewModel> provideCreditCardViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    CreditCardCameraComponentImpl(CreditCardModule creditCardModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(creditCardModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Holds a single entry keyed by BaseCreditCardViewModel, and a new ImmutableMap is built on
     * each call.
     */
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(BaseCreditCardViewModel.class, provideCreditCardViewModelProvider);
    }

    ViewModelProvider.Factory viewModelProviderFactory() {
      // Each call returns a new factory, but the holder provider is memoized, so every factory
      // from this component gets the same SavedStateHandleHolder.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CreditCardModule creditCardModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters: the view model provider below receives these fields by value, so each must
      // be assigned first or it would capture null. DoubleCheck makes each configuration method
      // run at most once per component, on first get().
      this.provideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CreditCardModule_ProvideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseFactory.create(creditCardModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CreditCardModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(creditCardModuleParam));
      // Scanner factory and Context are not memoized, so each get() asks the parent component
      // again.
      this.creditCardScannerFactoryProvider = new CreditCardScannerFactoryProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      this.provideCreditCardViewModelProvider = CreditCardModule_ProvideCreditCardViewModelFactory.create(creditCardModuleParam, provideCreditCardScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, creditCardScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // The factory is created here on each inject and is not cached in the component.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    private static final class CreditCardScannerFactoryProvider implements Provider<ICreditCardScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      CreditCardScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ICreditCardScannerFactory get() {
        // Throws NullPointerException at get() time, not at build(), if the parent returns null.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.creditCardScannerFactory());
      }
    }

    /**
     * Same adapter pattern for the Context, with the same null check on provideContext().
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
