/*
 * Wires the document cleanup custom UI screen: a Builder gathers three modules and the parent
 * SDKUIComponent, and build() passes them to a private implementation that links its providers
 * once in the constructor. On inject, the implementation builds a ViewModelProvider.Factory from a
 * one-entry map for DocumentCleanupCustomUiViewModel plus a cached SavedStateHandleHolder, and
 * stores it in the ViewModelInjector. The document cleanup factory is read from the parent
 * component on demand rather than held here.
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
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupCustomUIModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupCustomUIModule_ProvideDocumentCleanupCustomUiViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupCustomUiViewModel;

import java.util.Map;

@SuppressWarnings("deprecation")
@DaggerGenerated
public final class DaggerDocumentCleanupCustomUIComponent {
  /**
   * Not instantiable; components are obtained only through builder() and Builder.build().
   */
  private DaggerDocumentCleanupCustomUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each setter throws NullPointerException on null and returns the same builder for chaining, so
   * leaving a module unset is the only way to get its default.
   */
  public static final class Builder {
    private DocumentCleanupCustomUIModule documentCleanupCustomUIModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder documentCleanupCustomUIModule(
        DocumentCleanupCustomUIModule documentCleanupCustomUIModule) {
      this.documentCleanupCustomUIModule = Preconditions.checkNotNull(documentCleanupCustomUIModule);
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
     * Unset modules are replaced by new instances made with their no-argument constructors.
     * SDKUIComponent has no default, so build() throws IllegalStateException if
     * sDKUIComponent(...) was never called. Each call returns a separate implementation with its
     * own providers.
     */
    public DocumentCleanupCustomUIComponent build() {
      if (documentCleanupCustomUIModule == null) {
        this.documentCleanupCustomUIModule = new DocumentCleanupCustomUIModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentCleanupCustomUIComponentImpl(documentCleanupCustomUIModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Only the ViewModelFactoryModule is kept as a field because viewModelProviderFactory() needs it
   * on every injection; the other modules survive only inside the providers that captured them.
   */
  private static final class DocumentCleanupCustomUIComponentImpl implements DocumentCleanupCustomUIComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final DocumentCleanupCustomUIComponentImpl documentCleanupCustomUIComponentImpl = this;

    Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider;

    /**
     * Yields the IDispatchersProvider from DispatchersModule; it is not wrapped in DoubleCheck, so
     * each get() calls the module again.
     */
    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * Not cached, so each get() runs the module's view-model method again, pulling its inputs from
     * the two providers above at that moment.
     */
    Provider<ViewModel> provideDocumentCleanupCustomUiViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    DocumentCleanupCustomUIComponentImpl(DocumentCleanupCustomUIModule documentCleanupCustomUIModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(documentCleanupCustomUIModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentCleanupCustomUIModule documentCleanupCustomUIModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters: the view-model provider captures the current values of these two fields, so
      // they must be assigned first or it would hold nulls.
      this.documentCleanupFactoryProvider = new DocumentCleanupFactoryProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideDocumentCleanupCustomUiViewModelProvider = DocumentCleanupCustomUIModule_ProvideDocumentCleanupCustomUiViewModelFactory.create(documentCleanupCustomUIModuleParam, documentCleanupFactoryProvider, provideBarcodeCameraViewModelProvider);
      // DoubleCheck creates the holder on first get() and reuses it, so every factory this
      // component builds shares one SavedStateHandleHolder.
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    @Override
    public void inject(ViewModelInjector viewModelInjector) {
      injectViewModelInjector(viewModelInjector);
    }

    /**
     * One entry only, so a lookup for any other ViewModel class finds no provider in this map.
     */
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(DocumentCleanupCustomUiViewModel.class, provideDocumentCleanupCustomUiViewModelProvider);
    }

    ViewModelProvider.Factory viewModelProviderFactory() {
      // Builds a new factory on every call. Only the holder is shared between those factories.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // Sets the injector's factory field; calling inject twice gives the injector a different
      // factory object each time.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Adapts the parent component to Dagger's Provider, calling documentCleanupFactory() anew on
     * each get(); a null from the parent makes checkNotNullFromComponent throw
     * NullPointerException.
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
