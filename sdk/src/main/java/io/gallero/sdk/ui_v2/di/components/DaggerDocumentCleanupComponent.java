/*
 * Builds the Dagger component behind DocumentCleanupComponent, which supplies
 * DocumentCleanupViewModel to a ViewModelInjector. The Builder requires a DocumentCleanupModule
 * and the parent SDKUIComponent and defaults the other two modules. The implementation wires all
 * providers once, in its constructor. The host view model and the configuration come from the
 * module and are memoized per component, while the document cleanup factory is fetched from
 * SDKUIComponent on each get(). A single SavedStateHandleHolder is shared by every factory this
 * component builds.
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

import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupModule_ProvideDocumentCleanupViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration;
import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostViewModel;
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupViewModel;

import java.util.Map;

/**
 * Entry point that holds only the static builder(); its private constructor prevents
 * instantiation.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDocumentCleanupComponent {
  private DaggerDocumentCleanupComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // There is no image-fetcher module here; each setter throws NullPointerException on null.
  public static final class Builder {
    /**
     * Required: build() throws IllegalStateException when it is absent.
     */
    private DocumentCleanupModule documentCleanupModule;

    /**
     * Optional, along with dispatchersModule; build() substitutes a default instance.
     */
    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder documentCleanupModule(
        DocumentCleanupModule documentCleanupModule) {
      this.documentCleanupModule = Preconditions.checkNotNull(documentCleanupModule);
      return this;
    }

    public Builder viewModelFactoryModule(
        ViewModelFactoryModule viewModelFactoryModule) {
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
     * documentCleanupModule is checked before the defaults are applied and sDKUIComponent after
     * them. Defaults are stored back in the builder, so repeated build() calls share those module
     * instances.
     */
    public DocumentCleanupComponent build() {
      Preconditions.checkBuilderRequirement(documentCleanupModule, DocumentCleanupModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentCleanupComponentImpl(documentCleanupModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Keeps only viewModelFactoryModule as a field, since it alone is read after initialize; the
  // other modules and SDKUIComponent live on inside the providers.
  private static final class DocumentCleanupComponentImpl implements DocumentCleanupComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final DocumentCleanupComponentImpl documentCleanupComponentImpl = this;

    /**
     * Memoized: every DocumentCleanupViewModel built by this component receives the same
     * DocumentCleanupHostViewModel, obtained from the module on first use.
     */
    Provider<DocumentCleanupHostViewModel> provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Also memoized, so the module is asked for the configuration at most once per component.
     */
    Provider<DocumentCleanupStandaloneConfiguration> provideConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * Delegates to SDKUIComponent on every get().
     */
    Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider;

    /**
     * Unscoped: each get() calls the module's provide method again with the current values of the
     * four providers above.
     */
    Provider<ViewModel> provideDocumentCleanupViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    DocumentCleanupComponentImpl(DocumentCleanupModule documentCleanupModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;

      initialize(documentCleanupModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Maps only DocumentCleanupViewModel.class. DocumentCleanupHostViewModel has no entry here and
     * serves only as an input to provideDocumentCleanupViewModelProvider.
     */
    @SuppressWarnings("unchecked")
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(DocumentCleanupViewModel.class, ((Provider) provideDocumentCleanupViewModelProvider));
    }

    /**
     * New factory per call; the holder passed in is the same memoized instance each time.
     */
    ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentCleanupModule documentCleanupModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Providers are assigned in dependency order, so the view model factory created below
      // captures non-null references.
      this.provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentCleanupModule_ProvideBaseViewModel$rtu_ui_v2_bundle_releaseFactory.create(documentCleanupModuleParam));
      this.provideConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentCleanupModule_ProvideConfiguration$rtu_ui_v2_bundle_releaseFactory.create(documentCleanupModuleParam));
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.documentCleanupFactoryProvider = new DocumentCleanupFactoryProvider(sDKUIComponentParam);
      this.provideDocumentCleanupViewModelProvider = DocumentCleanupModule_ProvideDocumentCleanupViewModelFactory.create(documentCleanupModuleParam, provideBaseViewModel$rtu_ui_v2_bundle_releaseProvider, provideConfiguration$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, documentCleanupFactoryProvider);
      // Memoized independently of the view model providers; only viewModelProviderFactory reads
      // it.
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    /**
     * Overwrites the injector's factory field with a fresh factory on each call.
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
     * Throws NullPointerException on get() if SDKUIComponent.documentCleanupFactory() returns
     * null, so the failure surfaces on get() and not when the component is built.
     */
    private static final class DocumentCleanupFactoryProvider implements Provider<IDocumentCleanupFactory> {
      private final SDKUIComponent sDKUIComponent;

      DocumentCleanupFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IDocumentCleanupFactory get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentCleanupFactory());
      }
    }
  }
}
