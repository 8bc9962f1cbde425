/*
 * Builds the Dagger component behind DocumentCleanupBaseComponent. A Builder collects the modules
 * and the parent SDKUIComponent, and build() passes them to a private implementation that wires
 * every provider once, in its constructor. Storage, page-file, settings, file-I/O and document-API
 * dependencies are pulled from SDKUIComponent through small delegating providers. The cleanup
 * configuration and the SavedStateHandleHolder are memoized per component. Callers then pass a
 * ViewModelInjector or GalleroImageFetcherFactoryInjector to inject, which sets its field to a
 * newly built ViewModelProvider.Factory or Coil Fetcher.Factory.
 */
package io.gallero.sdk.ui_v2.di.components;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import coil.fetch.Fetcher;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector_MembersInjector;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupBaseModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupBaseModule_ProvideDocumentCleanupBaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentCleanupBaseModule_ProvideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule_BindImageFetcherFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration;
import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostViewModel;

import java.util.Map;

/**
 * Wires the document cleanup host screen. It builds a single-entry ViewModel factory for
 * DocumentCleanupHostViewModel and a GalleroImageUri fetcher factory, both supplied from
 * SDKUIComponent.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDocumentCleanupBaseComponent {
  // Private, so instances are obtained only through builder().
  private DaggerDocumentCleanupBaseComponent() {
  }

  // Returns a new, empty Builder on each call, so builders are never shared between callers.
  public static Builder builder() {
    return new Builder();
  }

  // Each setter throws NullPointerException on null right away, so a module is null here only when
  // its setter was never called.
  public static final class Builder {
    /**
     * Required: build() throws IllegalStateException if this module was never supplied.
     */
    private DocumentCleanupBaseModule documentCleanupBaseModule;

    /**
     * Optional, like the image-fetcher and dispatchers modules below; build() creates a default
     * instance with the no-argument constructor when it is left null.
     */
    private ViewModelFactoryModule viewModelFactoryModule;

    private ImageFetcherFactoryModule imageFetcherFactoryModule;

    private DispatchersModule dispatchersModule;

    /**
     * Required parent component and the source of every storage, file-I/O and document-API
     * dependency used here.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Setters return this for chaining; calling one twice keeps the last value.
     */
    public Builder documentCleanupBaseModule(
        DocumentCleanupBaseModule documentCleanupBaseModule) {
      this.documentCleanupBaseModule = Preconditions.checkNotNull(documentCleanupBaseModule);
      return this;
    }

    public Builder viewModelFactoryModule(
        ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder imageFetcherFactoryModule(
        ImageFetcherFactoryModule imageFetcherFactoryModule) {
      this.imageFetcherFactoryModule = Preconditions.checkNotNull(imageFetcherFactoryModule);
      return this;
    }

    public Builder dispatchersModule(
        DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * The required checks run in this order, so a missing documentCleanupBaseModule is reported
     * before a missing sDKUIComponent. Defaulted modules are written back into the builder, so a
     * second build() call reuses those same module instances.
     */
    public DocumentCleanupBaseComponent build() {
      Preconditions.checkBuilderRequirement(documentCleanupBaseModule, DocumentCleanupBaseModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (imageFetcherFactoryModule == null) {
        this.imageFetcherFactoryModule = new ImageFetcherFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentCleanupBaseComponentImpl(documentCleanupBaseModule, viewModelFactoryModule, imageFetcherFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Holds the wired providers for one component instance; across inject calls, only the values
  // memoized by DoubleCheck providers are shared.
  private static final class DocumentCleanupBaseComponentImpl implements DocumentCleanupBaseComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final ImageFetcherFactoryModule imageFetcherFactoryModule;

    private final SDKUIComponent sDKUIComponent;

    private final DocumentCleanupBaseComponentImpl documentCleanupBaseComponentImpl = this;

    /**
     * Wrapped in DoubleCheck, so the module's configuration method runs at most once per
     * component, on the first get().
     */
    Provider<DocumentCleanupStandaloneConfiguration> provideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Not memoized: each get() asks DispatchersModule again.
     */
    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * This and the next four providers delegate to SDKUIComponent on every get(); nothing is
     * cached at this level.
     */
    Provider<DocumentStorage> documentStorageProvider;

    Provider<PageFileStorage> pageFileStorageProvider;

    Provider<PageStorageSettings> pageStorageSettingsProvider;

    Provider<FileIOProcessor> fileIOProcessorProvider;

    Provider<DocumentApi> documentApiProvider;

    /**
     * Unscoped: each get() calls the module's provide method again, pulling current values from
     * the seven providers above.
     */
    Provider<ViewModel> provideDocumentCleanupBaseViewModelProvider;

    /**
     * Memoized, so every ViewModelProvider.Factory built by this component receives the same
     * SavedStateHandleHolder.
     */
    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    DocumentCleanupBaseComponentImpl(
        DocumentCleanupBaseModule documentCleanupBaseModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Only these three are kept as fields because they are used after construction; the other
      // two modules are consumed entirely by initialize.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      this.imageFetcherFactoryModule = imageFetcherFactoryModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;

      // Runs in the constructor so that every provider field is set before any inject call reads
      // it.
      initialize(documentCleanupBaseModuleParam, viewModelFactoryModuleParam, imageFetcherFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Single-entry map keyed by DocumentCleanupHostViewModel.class; no other ViewModel class has
     * an entry here.
     */
    @SuppressWarnings("unchecked")
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(DocumentCleanupHostViewModel.class, ((Provider) provideDocumentCleanupBaseViewModelProvider));
    }

    /**
     * Builds a new factory on each call but always passes the same memoized
     * SavedStateHandleHolder. The get() call here depends on initialize having already run.
     */
    ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    /**
     * Reads fileIOProcessor() from SDKUIComponent directly instead of through
     * fileIOProcessorProvider, with the same null check. A null result throws NullPointerException
     * before the fetcher factory is built.
     */
    Fetcher.Factory<GalleroImageUri> fetcherFactoryOfGalleroImageUri() {
      return ImageFetcherFactoryModule_BindImageFetcherFactoryFactory.bindImageFetcherFactory(imageFetcherFactoryModule, Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor()));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentCleanupBaseModule documentCleanupBaseModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters here. create captures each provider reference as it is at that moment, so
      // every provider passed to the view model factory must be assigned first. A null captured
      // this way would fail only later, on get().
      this.provideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentCleanupBaseModule_ProvideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseFactory.create(documentCleanupBaseModuleParam));
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.documentStorageProvider = new DocumentStorageProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.pageStorageSettingsProvider = new PageStorageSettingsProvider(sDKUIComponentParam);
      this.fileIOProcessorProvider = new FileIOProcessorProvider(sDKUIComponentParam);
      this.documentApiProvider = new DocumentApiProvider(sDKUIComponentParam);
      // Bundles the module with seven providers, but resolves nothing yet; values are pulled only
      // when a view model is requested.
      this.provideDocumentCleanupBaseViewModelProvider = DocumentCleanupBaseModule_ProvideDocumentCleanupBaseViewModelFactory.create(documentCleanupBaseModuleParam, provideDocumentCleanupConfiguration$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, documentStorageProvider, pageFileStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider, documentApiProvider);
      // Assigned last because nothing in initialize depends on it; only viewModelProviderFactory
      // reads it.
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    /**
     * Each call sets the injector's factory field to a newly built factory. Injecting twice
     * therefore replaces the first factory with a different instance that shares the same memoized
     * dependencies.
     */
    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    /**
     * Sets the injector's fetcher factory for GalleroImageUri, built on each call from
     * SDKUIComponent's file I/O processor.
     */
    @Override
    public void inject(GalleroImageFetcherFactoryInjector galleroImageFetcherFactoryInjector) {
      injectGalleroImageFetcherFactoryInjector(galleroImageFetcherFactoryInjector);
    }

    /**
     * Returns the same instance it was given; the return value only allows chaining and may be
     * ignored.
     */
    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    @CanIgnoreReturnValue
    private GalleroImageFetcherFactoryInjector injectGalleroImageFetcherFactoryInjector(
        GalleroImageFetcherFactoryInjector instance) {
      GalleroImageFetcherFactoryInjector_MembersInjector.injectImageFetcherFactory(instance, fetcherFactoryOfGalleroImageUri());
      return instance;
    }

    /**
     * Calls SDKUIComponent.documentStorage() on every get(). A null result throws
     * NullPointerException at that point instead of passing null into the view model.
     */
    private static final class DocumentStorageProvider implements Provider<DocumentStorage> {
      private final SDKUIComponent sDKUIComponent;

      DocumentStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentStorage());
      }
    }

    /**
     * Same delegation for pageFileStorage(); whether repeated calls return one shared instance is
     * up to SDKUIComponent.
     */
    private static final class PageFileStorageProvider implements Provider<PageFileStorage> {
      private final SDKUIComponent sDKUIComponent;

      PageFileStorageProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageFileStorage get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage());
      }
    }

    /**
     * Same delegation and null check for pageStorageSettings().
     */
    private static final class PageStorageSettingsProvider implements Provider<PageStorageSettings> {
      private final SDKUIComponent sDKUIComponent;

      PageStorageSettingsProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public PageStorageSettings get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.pageStorageSettings());
      }
    }

    /**
     * Same delegation for fileIOProcessor(). This provider feeds only the view model; the fetcher
     * factory calls the parent separately.
     */
    private static final class FileIOProcessorProvider implements Provider<FileIOProcessor> {
      private final SDKUIComponent sDKUIComponent;

      FileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public FileIOProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor());
      }
    }

    /**
     * Same delegation and null check for documentApi(), the last dependency the view model factory
     * receives.
     */
    private static final class DocumentApiProvider implements Provider<DocumentApi> {
      private final SDKUIComponent sDKUIComponent;

      DocumentApiProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentApi get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentApi());
      }
    }
  }
}
