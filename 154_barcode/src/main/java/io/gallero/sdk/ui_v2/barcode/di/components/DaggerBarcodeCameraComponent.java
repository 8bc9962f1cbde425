/*
 * Wires the barcode camera screen's dependencies: a Builder collects modules and a parent
 * BarcodeSDKUIComponent, and build() passes them to a private implementation that turns them into
 * providers. initialize() links the configuration, scanner, dispatcher and context providers into
 * three view-model providers, one per scanning use case. inject() then gives a ViewModelInjector a
 * ViewModelProvider.Factory backed by a class-to-provider map of those three view models. The
 * scanner and context are fetched from the parent component on each request, while the two
 * configurations and the three view models are created once per component instance.
 */
package io.gallero.sdk.ui_v2.barcode.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each setter throws NullPointerException at once on a null argument, so a missing dependency
  // shows up where it is set rather than at build time; calling a setter again replaces the
  // earlier value.
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private BarcodeSDKUIComponent barcodeSDKUIComponent;

    private Builder() {
    }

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

    public Builder barcodeSDKUIComponent(BarcodeSDKUIComponent barcodeSDKUIComponent) {
      this.barcodeSDKUIComponent = Preconditions.checkNotNull(barcodeSDKUIComponent);
      return this;
    }

    /**
     * A missing barcodeModule or barcodeSDKUIComponent makes checkBuilderRequirement throw
     * IllegalStateException naming that class. The other two modules fall back to fresh
     * no-argument instances, which are written back into the builder, so a second build() reuses
     * those same module objects in a separate component.
     */
    public BarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(barcodeSDKUIComponent, BarcodeSDKUIComponent.class);
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, dispatchersModule, barcodeSDKUIComponent);
    }
  }

  private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    /**
     * Only this module is kept in a field because viewModelProviderFactory() needs it on every
     * injection after construction; the other modules are used only inside initialize().
     */
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final BarcodeCameraComponentImpl barcodeCameraComponentImpl = this;

    /**
     * DoubleCheck-wrapped, so the module's factory runs at most once and later get() calls return
     * that first value.
     */
    private Provider<BarcodeScannerScreenConfiguration> provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider;

    private Provider<BarcodeNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider;

    /**
     * Not cached here: each get() goes back to the parent component through
     * BarcodeScannerProvider.
     */
    private Provider<BarcodeScanner> barcodeScannerProvider;

    /**
     * Not wrapped in DoubleCheck, so every view model built from it triggers its own call to the
     * dispatchers module's factory.
     */
    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<ViewModel> provideSingleScanningUseCaseViewModelProvider;

    private Provider<ViewModel> provideMultipleScanningUseCaseViewModelProvider;

    private Provider<ViewModel> provideFindAndPickUseCaseViewModelProvider;

    private BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, DispatchersModule dispatchersModuleParam,
        BarcodeSDKUIComponent barcodeSDKUIComponentParam) {

      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(barcodeModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, barcodeSDKUIComponentParam);

    }

    /**
     * A new map is built on every call, but its values are the cached providers, so repeated
     * injections still see the same three view-model instances. The map holds only these three
     * concrete classes as keys; supporting another use case means adding both a provider field and
     * an entry here.
     */
    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(3).put(SingleScanningUseCaseViewModel.class, provideSingleScanningUseCaseViewModelProvider).put(MultipleScanningUseCaseViewModel.class, provideMultipleScanningUseCaseViewModelProvider).put(FindAndPickUseCaseViewModel.class, provideFindAndPickUseCaseViewModelProvider).build();
    }

    private ViewModelProvider.Factory viewModelProviderFactory() {
      // The factory is assembled on each call rather than stored, pairing the kept
      // ViewModelFactoryModule with the current map.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Order matters: the view-model factories capture the provider references passed to them, so
     * the configuration, scanner, dispatcher and context providers must be assigned first; moving
     * the last three lines up would hand them null providers.
     */
    private void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam,
        final BarcodeSDKUIComponent barcodeSDKUIComponentParam) {
      this.provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory.create(barcodeModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory.create(barcodeModuleParam));
      this.barcodeScannerProvider = new BarcodeScannerProvider(barcodeSDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(barcodeSDKUIComponentParam);
      // All three view-model providers are built from the same six inputs and cached with
      // DoubleCheck, so each use case's view model is created on first request and then shared by
      // every injection from this component.
      this.provideSingleScanningUseCaseViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider, provideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider, barcodeScannerProvider, provideBarcodeCameraViewModelProvider, provideContextProvider));
      this.provideMultipleScanningUseCaseViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider, provideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider, barcodeScannerProvider, provideBarcodeCameraViewModelProvider, provideContextProvider));
      this.provideFindAndPickUseCaseViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider, provideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseProvider, barcodeScannerProvider, provideBarcodeCameraViewModelProvider, provideContextProvider));
    }

    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    /**
     * Sets the injector's factory field; inject() ignores the returned instance.
     */
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    private static final class BarcodeScannerProvider implements Provider<BarcodeScanner> {
      private final BarcodeSDKUIComponent barcodeSDKUIComponent;

      BarcodeScannerProvider(BarcodeSDKUIComponent barcodeSDKUIComponent) {
        this.barcodeSDKUIComponent = barcodeSDKUIComponent;
      }

      @Override
      public BarcodeScanner get() {
        // Throws NullPointerException if the parent component returns null for the scanner, rather
        // than passing null into a view model.
        return Preconditions.checkNotNullFromComponent(barcodeSDKUIComponent.barcodeScanner());
      }
    }

    private static final class ProvideContextProvider implements Provider<Context> {
      private final BarcodeSDKUIComponent barcodeSDKUIComponent;

      ProvideContextProvider(BarcodeSDKUIComponent barcodeSDKUIComponent) {
        this.barcodeSDKUIComponent = barcodeSDKUIComponent;
      }

      @Override
      public Context get() {
        // Same null check as for the scanner; the context is requested from the parent on every
        // get().
        return Preconditions.checkNotNullFromComponent(barcodeSDKUIComponent.provideContext());
      }
    }
  }
}
