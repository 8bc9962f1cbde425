/*
 * Builds the dependency graph for the cropping screen and uses it to give a ViewModelInjector a
 * ViewModelProvider.Factory. A caller passes a CroppingModule and an SDKUIComponent through the
 * Builder, and build() adds default modules for the rest. The component then wires its providers
 * once in initialize. Each inject call builds a factory whose class-to-provider map holds only
 * CroppingViewModel. That view model is made from the shared host view model and configuration,
 * the scanner and analyzer factories taken from SDKUIComponent, and a dispatchers provider.
 */
package io.gallero.sdk.ui_v2.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.CroppingModule_ProvideCroppingViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration;
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerCroppingComponent {
  private DaggerCroppingComponent() {
  }

  // Each call returns a new, empty Builder, so components built from separate builders keep
  // separate DoubleCheck caches.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CroppingModule croppingModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Each setter throws NullPointerException on null, so passing null can't leave an optional
     * module unset and quietly pick the default in build().
     */
    public Builder croppingModule(CroppingModule croppingModule) {
      this.croppingModule = Preconditions.checkNotNull(croppingModule);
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
     * CroppingModule and SDKUIComponent have no default, so build() throws IllegalStateException
     * if either setter was never called. CroppingModule is checked first, so with both missing the
     * message names it. ViewModelFactoryModule and DispatchersModule fall back to new no-arg
     * instances when unset.
     */
    public CroppingComponent build() {
      Preconditions.checkBuilderRequirement(croppingModule, CroppingModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new CroppingComponentImpl(croppingModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  // One cropping graph. The SDKUIComponent is not kept as a field here; it lives only inside the
  // two nested provider objects made in initialize.
  private static final class CroppingComponentImpl implements CroppingComponent {
    private final CroppingComponentImpl croppingComponentImpl = this;

    Provider<CroppingHostViewModel> provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider;

    Provider<CroppingStandaloneConfiguration> provideConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

    Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider;

    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<ViewModel> provideCroppingViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    private final ViewModelFactoryModule viewModelFactoryModule;

    /**
     * viewModelFactoryModule is kept as a field because viewModelProviderFactory needs it on every
     * inject. The other modules are read only during initialize.
     */
    CroppingComponentImpl(CroppingModule croppingModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {

      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(croppingModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Builds a new single-entry immutable map on each call, keyed by CroppingViewModel.class, so
     * the factory can create only that class from this graph. The raw cast fits the Dagger
     * provider to the javax.inject.Provider value type.
     */
    @SuppressWarnings("unchecked")
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(CroppingViewModel.class, (javax.inject.Provider) provideCroppingViewModelProvider);
    }

    /**
     * Builds a fresh factory on each call. The holder passed in comes from a DoubleCheck provider,
     * so every factory from this component gets the same SavedStateHandleHolder instance.
     */
    ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CroppingModule croppingModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // The host view model and configuration are wrapped in DoubleCheck: the first get() creates
      // each one and later gets return that instance. Every CroppingViewModel from this graph
      // therefore shares them.
      this.provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CroppingModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory.create(croppingModuleParam));
      this.provideConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CroppingModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory.create(croppingModuleParam));
      this.documentScannerFactoryProvider = new DocumentScannerFactoryProvider(sDKUIComponentParam);
      this.documentQualityAnalyzerFactoryProvider = new DocumentQualityAnalyzerFactoryProvider(sDKUIComponentParam);
      // Not wrapped in DoubleCheck, so each get() calls into DispatchersModule again.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // Assigned after the five providers it takes, because create receives their current field
      // values; moved earlier, it would be handed null providers. It is unscoped, so each get()
      // calls the module's provide method again.
      this.provideCroppingViewModelProvider = CroppingModule_ProvideCroppingViewModelFactory.create(croppingModuleParam, provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider, provideConfiguration$rtu_ui_v2_bundle_releaseProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider, provideBarcodeCameraViewModelProvider);
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    /**
     * Puts a newly built factory into the given instance and returns that same instance; inject
     * drops the return value.
     */
    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Turns SDKUIComponent.documentScannerFactory() into a Provider. Nothing is cached here, so
     * each get() asks the parent component again.
     */
    private static final class DocumentScannerFactoryProvider implements Provider<IDocumentScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      DocumentScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IDocumentScannerFactory get() {
        // checkNotNullFromComponent turns a null result from the parent component into a
        // NullPointerException instead of passing null on to the view model.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentScannerFactory());
      }
    }

    /**
     * Same pattern as DocumentScannerFactoryProvider, for the quality analyzer factory: each get()
     * calls the parent component and fails on null.
     */
    private static final class DocumentQualityAnalyzerFactoryProvider implements Provider<IDocumentQualityAnalyzerFactory> {
      private final SDKUIComponent sDKUIComponent;

      DocumentQualityAnalyzerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IDocumentQualityAnalyzerFactory get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentQualityAnalyzerFactory());
      }
    }
  }
}
