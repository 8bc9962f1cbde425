/*
 * Assembles the dependency graph for the text-pattern camera screen. The Builder collects the
 * modules and the parent SDKUIComponent, build() checks and defaults them, and the private
 * implementation wires all providers once in its constructor. The scanner factory and the Context
 * are fetched from the parent component on each request, while the screen configuration and the
 * SavedStateHandleHolder are memoized per component instance. Its one entry point, inject(), hands
 * a ViewModelInjector a ViewModelProvider.Factory backed by a one-entry map from
 * BaseTextPatternViewModel to its provider. textPatternModule and sDKUIComponent must both be set
 * before build().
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

import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.TextPatternModule;
import io.gallero.sdk.ui_v2.di.modules.TextPatternModule_ProvideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.TextPatternModule_ProvideTextPatternViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.textpattern.screen.BaseTextPatternViewModel;

import java.util.Map;

@DaggerGenerated
public final class DaggerTextPatternCameraComponent {
  /**
   * No instances; a component is obtained only through builder().
   */
  private DaggerTextPatternCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each setter may be called repeatedly and the last value wins; null is rejected at once with a
   * NullPointerException from checkNotNull.
   */
  public static final class Builder {
    private TextPatternModule textPatternModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder textPatternModule(TextPatternModule textPatternModule) {
      this.textPatternModule = Preconditions.checkNotNull(textPatternModule);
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
     * TextPatternModule and SDKUIComponent are mandatory: if either was never set,
     * checkBuilderRequirement throws IllegalStateException naming the missing class, while the
     * other two modules fall back to fresh default instances.
     */
    public TextPatternCameraComponent build() {
      Preconditions.checkBuilderRequirement(textPatternModule, TextPatternModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // The builder is not reset, so a second build() yields an independent component that shares
      // the same module objects.
      return new TextPatternCameraComponentImpl(textPatternModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Holds one provider per binding; they are created once in initialize and reused by every inject
   * call.
   */
  private static final class TextPatternCameraComponentImpl implements TextPatternCameraComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final TextPatternCameraComponentImpl textPatternCameraComponentImpl = this;

    /**
     * Wrapped in DoubleCheck, so the configuration is computed from the module at most once per
     * component instance.
     */
    Provider<TextPatternScannerScreenConfiguration> provideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<ITextPatternScannerFactory> textPatternScannerFactoryProvider;

    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<Context> provideContextProvider;

    Provider<ViewModel> provideTextPatternViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    TextPatternCameraComponentImpl(TextPatternModule textPatternModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Kept because viewModelProviderFactory() needs the module again on every inject, long after
      // construction.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(textPatternModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    private void initialize(final TextPatternModule textPatternModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.provideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(TextPatternModule_ProvideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseFactory.create(textPatternModuleParam));
      // Not cached: each get() asks the parent SDKUIComponent again.
      this.textPatternScannerFactoryProvider = new TextPatternScannerFactoryProvider(sDKUIComponentParam);
      // Unscoped, so every view model creation calls the DispatchersModule method again.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Must come after the four assignments above because their current references are captured
      // here; moving any of them below would leave this provider holding null. Unscoped, so each
      // get() runs the module method again.
      this.provideTextPatternViewModelProvider = TextPatternModule_ProvideTextPatternViewModelFactory.create(textPatternModuleParam, provideTextPatternScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, textPatternScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      // One holder per component, shared by every factory that inject hands out.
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
     * Exactly one entry, keyed by the exact class; a lookup with any other class, a subclass
     * included, finds nothing in this map.
     */
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(BaseTextPatternViewModel.class, provideTextPatternViewModelProvider);
    }

    ViewModelProvider.Factory viewModelProviderFactory() {
      // get() on the holder provider runs the module method only on the first call and returns
      // that same holder afterwards.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    private static final class TextPatternScannerFactoryProvider implements Provider<ITextPatternScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      TextPatternScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public ITextPatternScannerFactory get() {
        // Throws NullPointerException if the parent returns null; the value is not stored, so
        // every get() calls the parent again.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.textPatternScannerFactory());
      }
    }

    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // Same pattern as the scanner factory provider: a fresh call to the parent on every get(),
        // with null rejected.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
