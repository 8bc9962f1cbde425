/*
 * Builds the barcode scanner screen's object graph and hands out its ViewModelProvider.Factory.
 * Builder collects the modules and the parent SDKUIComponent, and build() returns a
 * BarcodeCameraComponentImpl whose constructor creates every provider once. The three use-case
 * view models (single, multiple, find-and-pick) all draw on shared providers for screen
 * configuration, native configuration, scanner factory, dispatchers and Context. inject() gives a
 * ViewModelInjector a factory built from a class-to-provider map plus one SavedStateHandleHolder
 * that lives as long as the component.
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

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory;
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
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  // Returns a fresh Builder on each call, so two components built from separate builders hold
  // separate cached configurations and separate SavedStateHandleHolder instances.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required: build() throws if this is still null. It feeds both configuration providers and
     * all three view-model provider factories.
     */
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    /**
     * Required parent component. The scanner factory and Context are read from it on every get(),
     * not copied when the component is built.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException here, before build() is reached.
     */
    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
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
     * Required modules are checked in order, barcodeModule first and sDKUIComponent second, so if
     * both are missing the error names BarcodeModule.
     */
    public BarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      // Optional modules fall back to new instances, so a caller only has to set barcodeModule and
      // sDKUIComponent.
      if (viewModelFactoryModule == null) {
        viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final BarcodeCameraComponentImpl barcodeCameraComponentImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize, so the module's configuration method runs at most once
     * per component and every view model gets that same instance.
     */
    Provider<BarcodeScannerScreenConfiguration> provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<BarcodeNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Not cached: each get() asks SDKUIComponent again.
     */
    Provider<IBarcodeScannerFactory> barcodeScannerFactoryProvider;

    /**
     * Supplies IDispatchersProvider, not a view model. It is not wrapped in DoubleCheck, so this
     * component adds no caching to it.
     */
    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<Context> provideContextProvider;

    /**
     * The three view-model providers are unscoped here, so each get() goes back to the module's
     * factory.
     */
    Provider<ViewModel> provideSingleScanningUseCaseViewModelProvider;

    Provider<ViewModel> provideMultipleScanningUseCaseViewModelProvider;

    Provider<ViewModel> provideFindAndPickUseCaseViewModelProvider;

    /**
     * Cached via DoubleCheck, so every factory this component builds receives the same holder.
     */
    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Kept as a field because viewModelProviderFactory() needs the module after construction.
      // The other modules are only captured inside providers.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(barcodeModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Builds a new map on each call. Keys are the view-model classes a caller may request, and
     * values are the matching providers.
     */
    @SuppressWarnings("unchecked")
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The raw Provider casts let the dagger.internal fields fit the javax.inject.Provider value
      // type. ImmutableMap.of throws on a duplicate key or a null value, and initialize has
      // already set all three fields.
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(SingleScanningUseCaseViewModel.class, ((Provider) provideSingleScanningUseCaseViewModelProvider), MultipleScanningUseCaseViewModel.class, ((Provider) provideMultipleScanningUseCaseViewModelProvider), FindAndPickUseCaseViewModel.class, ((Provider) provideFindAndPickUseCaseViewModelProvider));
    }

    @SuppressWarnings("unchecked")
    ViewModelProvider.Factory viewModelProviderFactory() {
      // Each call passes a new map but the same holder. The holder is created on the first get()
      // only.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    /**
     * Order matters: the configuration, scanner-factory, dispatchers and Context providers must be
     * assigned before the view-model providers, because their current field values are passed in
     * as arguments. Moving a view-model line above them would hand it a null provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory.create(barcodeModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(barcodeModuleParam));
      // Stores only the SDKUIComponent reference; nothing is called on it until get().
      this.barcodeScannerFactoryProvider = new BarcodeScannerFactoryProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      this.provideSingleScanningUseCaseViewModelProvider = BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideMultipleScanningUseCaseViewModelProvider = BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideFindAndPickUseCaseViewModelProvider = BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeScannerFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    /**
     * Sets the injector's factory field. Injecting the same object twice builds and sets a second
     * factory, but the SavedStateHandleHolder inside it stays the same.
     */
    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // Returns the instance it was given, so the result can be chained or ignored.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Adapts SDKUIComponent.barcodeScannerFactory() to a Provider without caching the result.
     */
    private static final class BarcodeScannerFactoryProvider implements Provider<IBarcodeScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      BarcodeScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IBarcodeScannerFactory get() {
        // If the parent component returns null, this throws NullPointerException when a view model
        // needs the factory, not when the component is built.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeScannerFactory());
      }
    }

    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // Same null rule as the scanner factory: a null Context throws when it is requested.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
