/*
 * Wires the document data extraction camera screen: a Builder gathers DocumentDataModule, two
 * optional modules and the parent SDKUIComponent, and build() passes them to a private
 * implementation that links its providers once in the constructor. The view-model provider
 * combines two configurations cached from DocumentDataModule with an extractor factory and a
 * Context read from the parent, plus the dispatchers provider. On inject, the implementation
 * stores in the ViewModelInjector a ViewModelProvider.Factory built from a one-entry map for
 * BaseDocumentDataExtractorViewModel and a cached SavedStateHandleHolder.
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

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentDataModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentDataModule_ProvideDataExtractorViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentDataModule_ProvideExtractorConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentDataModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorNativeConfiguration;
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration;
import io.gallero.sdk.ui_v2.documentdata.screen.BaseDocumentDataExtractorViewModel;

import java.util.Map;

@SuppressWarnings("deprecation")
@DaggerGenerated
public final class DaggerDocumentDataCameraComponent {
  private DaggerDocumentDataCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each setter throws NullPointerException on null and returns the same builder for chaining.
   */
  public static final class Builder {
    private DocumentDataModule documentDataModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder documentDataModule(DocumentDataModule documentDataModule) {
      this.documentDataModule = Preconditions.checkNotNull(documentDataModule);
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
     * Unlike the other two modules, DocumentDataModule gets no default: build() throws
     * IllegalStateException when it or SDKUIComponent was never set. ViewModelFactoryModule and
     * DispatchersModule fall back to instances made with their no-argument constructors.
     */
    public DocumentDataCameraComponent build() {
      Preconditions.checkBuilderRequirement(documentDataModule, DocumentDataModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentDataCameraComponentImpl(documentDataModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  /**
   * Only the ViewModelFactoryModule is kept as a field because viewModelProviderFactory() reads it
   * on every injection; the other modules live on inside the providers that captured them.
   */
  private static final class DocumentDataCameraComponentImpl implements DocumentDataCameraComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final DocumentDataCameraComponentImpl documentDataCameraComponentImpl = this;

    /**
     * Cached through DoubleCheck, so the module's extractor-configuration method runs at most once
     * per component and every view model built here receives the same object.
     */
    Provider<DocumentDataExtractorScreenConfiguration> provideExtractorConfiguration$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Cached the same way as the extractor configuration: one native configuration per component.
     */
    Provider<DocumentDataExtractorNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<IDocumentDataExtractorFactory> documentDataExtractorFactoryProvider;

    /**
     * Yields the IDispatchersProvider from DispatchersModule; it is not cached, so each get()
     * calls the module again.
     */
    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<Context> provideContextProvider;

    /**
     * Not cached: each get() runs the module's view-model method again, pulling the current value
     * from each of the five providers above.
     */
    Provider<ViewModel> provideDataExtractorViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    DocumentDataCameraComponentImpl(DocumentDataModule documentDataModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(documentDataModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentDataModule documentDataModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters: the view-model provider captures the current values of the five provider
      // fields assigned before it, so moving its assignment earlier would hand it nulls.
      this.provideExtractorConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentDataModule_ProvideExtractorConfiguration$rtu_ui_v2_bundle_releaseFactory.create(documentDataModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentDataModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(documentDataModuleParam));
      this.documentDataExtractorFactoryProvider = new DocumentDataExtractorFactoryProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      this.provideDataExtractorViewModelProvider = DocumentDataModule_ProvideDataExtractorViewModelFactory.create(documentDataModuleParam, provideExtractorConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, documentDataExtractorFactoryProvider, provideBarcodeCameraViewModelProvider, provideContextProvider);
      // DoubleCheck creates the holder on first get() and reuses it, so all factories from this
      // component share one SavedStateHandleHolder.
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    @Override
    public void inject(ViewModelInjector viewModelInjector) {
      injectViewModelInjector(viewModelInjector);
    }

    /**
     * One entry only, keyed by the base view-model class, so a lookup for any other ViewModel
     * class finds no provider in this map.
     */
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(BaseDocumentDataExtractorViewModel.class, provideDataExtractorViewModelProvider);
    }

    ViewModelProvider.Factory viewModelProviderFactory() {
      // Builds a new factory on every call; the first call also triggers creation of the cached
      // holder.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // Sets the injector's factory field; injecting the same injector twice replaces its factory
      // with a new one that shares the same holder.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Adapts the parent component to Dagger's Provider, calling documentDataExtractorFactory()
     * anew on each get(); a null from the parent makes checkNotNullFromComponent throw
     * NullPointerException.
     */
    private static final class DocumentDataExtractorFactoryProvider implements Provider<IDocumentDataExtractorFactory> {
      private final SDKUIComponent sDKUIComponent;

      DocumentDataExtractorFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IDocumentDataExtractorFactory get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentDataExtractorFactory());
      }
    }

    /**
     * Reads the Context from the parent's provideContext() on each get() without caching, and
     * throws NullPointerException if the parent returns null.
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
