/*
 * Builds the dependency graph for the document scanning host screen and uses it for two kinds of
 * injection. A ViewModelInjector gets a ViewModelProvider.Factory, and a
 * GalleroImageFetcherFactoryInjector gets a Coil Fetcher.Factory for GalleroImageUri. The Builder
 * requires a DocumentBaseModule and an SDKUIComponent and gives the other three modules defaults.
 * The initialize method wires the providers once. The host view model draws on the scanning flow
 * and native configuration, dispatchers, storage and document services from SDKUIComponent, and a
 * SavedStateHandle taken from a shared holder.
 */
package io.gallero.sdk.ui_v2.di.components;

import androidx.lifecycle.SavedStateHandle;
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
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule_BindImageFetcherFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerDocumentBaseComponent {
  private DaggerDocumentBaseComponent() {
  }

  // Each call returns a fresh Builder, so components built from separate builders keep separate
  // DoubleCheck caches.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DocumentBaseModule documentBaseModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private ImageFetcherFactoryModule imageFetcherFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Setters throw NullPointerException on null, so passing null can't leave an optional module
     * unset and quietly pick the default in build().
     */
    public Builder documentBaseModule(DocumentBaseModule documentBaseModule) {
      this.documentBaseModule = Preconditions.checkNotNull(documentBaseModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder imageFetcherFactoryModule(ImageFetcherFactoryModule imageFetcherFactoryModule) {
      this.imageFetcherFactoryModule = Preconditions.checkNotNull(imageFetcherFactoryModule);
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
     * DocumentBaseModule and SDKUIComponent are required: build() throws IllegalStateException for
     * the first one missing, and DocumentBaseModule is checked first. The other three modules are
     * made with their no-arg constructors when their setter was never called, so callers set them
     * only to replace the defaults.
     */
    public DocumentBaseComponent build() {
      Preconditions.checkBuilderRequirement(documentBaseModule, DocumentBaseModule.class);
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
      return new DocumentBaseComponentImpl(documentBaseModule, viewModelFactoryModule, imageFetcherFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  // One document scanning graph. The sDKUIComponent is kept as a field, unlike the cropping
  // component, because fetcherFactoryOfGalleroImageUri reads it on every image fetcher injection
  // rather than only during initialize.
  private static final class DocumentBaseComponentImpl implements DocumentBaseComponent {
    private final DocumentBaseComponentImpl documentBaseComponentImpl = this;

    Provider<DocumentScanningFlow> provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider;

    Provider<DocumentNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<DocumentStorage> documentStorageProvider;

    Provider<PageFileStorage> pageFileStorageProvider;

    Provider<PageStorageSettings> pageStorageSettingsProvider;

    Provider<FileIOProcessor> fileIOProcessorProvider;

    Provider<DocumentApi> documentApiProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    Provider<SavedStateHandle> provideSavedStateHandleProvider;

    Provider<ViewModel> provideDocumentScanningBaseViewModelProvider;

    private final SDKUIComponent sDKUIComponent;

    private final ViewModelFactoryModule viewModelFactoryModule;

    private final ImageFetcherFactoryModule imageFetcherFactoryModule;

    DocumentBaseComponentImpl(DocumentBaseModule documentBaseModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {

      // Three of the five inputs are kept as fields because methods called after construction read
      // them. DocumentBaseModule and DispatchersModule are reached only through the providers
      // built in initialize.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      this.imageFetcherFactoryModule = imageFetcherFactoryModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
      initialize(documentBaseModuleParam, viewModelFactoryModuleParam, imageFetcherFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * Builds a new single-entry map on each call. Only DocumentScannerHostViewModel.class is
     * mapped, so the factory built from it can create only that class from this graph. The raw
     * cast fits the Dagger provider to the javax.inject.Provider value type.
     */
    @SuppressWarnings("unchecked")
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(DocumentScannerHostViewModel.class, (javax.inject.Provider) provideDocumentScanningBaseViewModelProvider);
    }

    /**
     * Builds a new factory on each call. The holder argument comes from a DoubleCheck provider, so
     * every factory and every SavedStateHandle from this component go back to one
     * SavedStateHandleHolder.
     */
    ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    /**
     * Builds a new fetcher factory on each call from the module and
     * SDKUIComponent.fileIOProcessor(). The processor is read directly, not through
     * fileIOProcessorProvider, and a null processor raises NullPointerException through
     * checkNotNullFromComponent.
     */
    Fetcher.Factory<GalleroImageUri> fetcherFactoryOfGalleroImageUri() {
      return ImageFetcherFactoryModule_BindImageFetcherFactoryFactory.bindImageFetcherFactory(imageFetcherFactoryModule, Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor()));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentBaseModule documentBaseModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Scanning flow and native configuration are wrapped in DoubleCheck: each is created on the
      // first get() and reused for the life of this component. All host view models from it
      // therefore see the same instances.
      this.provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentBaseModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory.create(documentBaseModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentBaseModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(documentBaseModuleParam));
      // Unscoped: each get() calls DispatchersModule again.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // These five providers cache nothing; each get() asks SDKUIComponent for its current
      // instance. Whether that instance is shared depends on SDKUIComponent.
      this.documentStorageProvider = new DocumentStorageProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.pageStorageSettingsProvider = new PageStorageSettingsProvider(sDKUIComponentParam);
      this.fileIOProcessorProvider = new FileIOProcessorProvider(sDKUIComponentParam);
      this.documentApiProvider = new DocumentApiProvider(sDKUIComponentParam);
      // The holder must be assigned before the next line, because the SavedStateHandle factory
      // takes this field's value when it is created; swapped, it would get null.
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
      // Unscoped, so each get() takes a SavedStateHandle again from the one cached holder.
      this.provideSavedStateHandleProvider = ViewModelFactoryModule_ProvideSavedStateHandleFactory.create(viewModelFactoryModuleParam, provideSavedStateHandleHolderProvider);
      // Assigned last because create takes the nine providers above as they stand now; any still
      // null here would be passed as null. It is unscoped, so each get() calls the module's
      // provide method again with new gets from the unscoped inputs.
      this.provideDocumentScanningBaseViewModelProvider = DocumentBaseModule_ProvideDocumentScanningBaseViewModelFactory.create(documentBaseModuleParam, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, documentStorageProvider, pageFileStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider, documentApiProvider, provideSavedStateHandleProvider);
    }

    /**
     * The two inject overloads are chosen by the argument's static type. This one sets the view
     * model factory and the other sets the image fetcher factory; neither touches the other's
     * target.
     */
    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    @Override
    public void inject(GalleroImageFetcherFactoryInjector galleroImageFetcherFactoryInjector) {
      injectGalleroImageFetcherFactoryInjector(galleroImageFetcherFactoryInjector);
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Puts a newly built fetcher factory into the instance and returns that same instance; inject
     * drops the return value.
     */
    @CanIgnoreReturnValue
    private GalleroImageFetcherFactoryInjector injectGalleroImageFetcherFactoryInjector(
        GalleroImageFetcherFactoryInjector instance) {
      GalleroImageFetcherFactoryInjector_MembersInjector.injectImageFetcherFactory(instance, fetcherFactoryOfGalleroImageUri());
      return instance;
    }

    /**
     * Calls SDKUIComponent.documentStorage() on every get() with no caching. A null result fails
     * with NullPointerException before it can reach the view model.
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
     * Same pattern for page file storage: one call to the parent component per get(), and null is
     * rejected.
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
     * Same pattern for page storage settings; nothing is cached between gets.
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
     * Same pattern for the file IO processor. It feeds only the host view model; the image fetcher
     * factory reads the processor from SDKUIComponent directly.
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
     * Same pattern for DocumentApi: each get() reads SDKUIComponent again and throws on null.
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
