/*
 * Wires the standalone cropping screen's dependencies and serves two injection targets: a
 * ViewModelProvider.Factory for ViewModelInjector and a Coil Fetcher.Factory for GalleroImageUri
 * for GalleroImageFetcherFactoryInjector. Builder requires croppingBaseModule and the parent
 * SDKUIComponent, fills in the other three modules with no-arg instances, and build() hands all
 * five to the component implementation. Its initialize() makes the cropping configuration and
 * saved-state holder memoized providers. Four adapters pull document storage, document API, page
 * file storage and file IO from the parent on every get(). Both inject paths build a fresh factory
 * per call, and only the configuration and holder are shared across calls.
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
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector_MembersInjector;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule;
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule_ProvideCroppingBaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ImageFetcherFactoryModule_BindImageFetcherFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration;
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerCroppingBaseComponent {
  // Instances are reached only through builder(); the outer class holds no state.
  private DaggerCroppingBaseComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Holds modules until build(). Each setter throws NullPointerException on null and overwrites
  // any earlier value, so the last call wins.
  public static final class Builder {
    private CroppingBaseModule croppingBaseModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private ImageFetcherFactoryModule imageFetcherFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder croppingBaseModule(CroppingBaseModule croppingBaseModule) {
      this.croppingBaseModule = Preconditions.checkNotNull(croppingBaseModule);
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
     * For example, builder().croppingBaseModule(m).sDKUIComponent(c).build() creates a
     * ViewModelFactoryModule, an ImageFetcherFactoryModule and a DispatchersModule. A missing
     * croppingBaseModule throws IllegalStateException before any default is made. A missing
     * sDKUIComponent throws only after the defaults have been stored in the builder, so a retried
     * build() reuses them.
     */
    public CroppingBaseComponent build() {
      Preconditions.checkBuilderRequirement(croppingBaseModule, CroppingBaseModule.class);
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
      return new CroppingBaseComponentImpl(croppingBaseModule, viewModelFactoryModule, imageFetcherFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Serves two injection targets. ViewModelInjector receives a ViewModel factory, and
  // GalleroImageFetcherFactoryInjector receives an image fetcher factory.
  private static final class CroppingBaseComponentImpl implements CroppingBaseComponent {
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final SDKUIComponent sDKUIComponent;

    private final ImageFetcherFactoryModule imageFetcherFactoryModule;

    private final CroppingBaseComponentImpl croppingBaseComponentImpl = this;

    /**
     * Memoized with DoubleCheck in initialize(), so the module's configuration method runs at most
     * once per component, on first get().
     */
    Provider<CroppingStandaloneConfiguration> provideCroppingConfiguration$rtu_ui_v2_bundle_releaseProvider;

    /**
     * Supplies the IDispatchersProvider to the view model. It is not memoized, so each get() goes
     * back to the DispatchersModule factory.
     */
    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    /**
     * This and the next three fields are adapters over the parent SDKUIComponent. They are
     * re-queried and null-checked on every get(), never at build time.
     */
    Provider<DocumentStorage> documentStorageProvider;

    Provider<DocumentApi> documentApiProvider;

    Provider<PageFileStorage> pageFileStorageProvider;

    Provider<FileIOProcessor> fileIOProcessorProvider;

    /**
     * Not memoized: each get() calls the module factory with the six providers captured in
     * initialize().
     */
    Provider<ViewModel> provideCroppingBaseViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    CroppingBaseComponentImpl(CroppingBaseModule croppingBaseModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // These three are kept past construction because viewModelProviderFactory() and
      // fetcherFactoryOfGalleroImageUri() read them on each inject. CroppingBaseModule and
      // DispatchersModule are only captured by providers.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
      this.imageFetcherFactoryModule = imageFetcherFactoryModuleParam;
      initialize(croppingBaseModuleParam, viewModelFactoryModuleParam, imageFetcherFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // Holds a single entry, CroppingHostViewModel.class mapped to the cropping view model
      // provider, and a new ImmutableMap is built on each call.
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(CroppingHostViewModel.class, provideCroppingBaseViewModelProvider);
    }

    ViewModelProvider.Factory viewModelProviderFactory() {
      // Each call returns a new factory, but the holder provider is memoized, so every factory
      // from this component gets the same SavedStateHandleHolder.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    Fetcher.Factory<GalleroImageUri> fetcherFactoryOfGalleroImageUri() {
      // Reads fileIOProcessor() from the parent on each call instead of using
      // fileIOProcessorProvider, with the same null check. A null therefore throws
      // NullPointerException during inject, and each call builds a new fetcher factory.
      return ImageFetcherFactoryModule_BindImageFetcherFactoryFactory.bindImageFetcherFactory(imageFetcherFactoryModule, Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor()));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CroppingBaseModule croppingBaseModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final ImageFetcherFactoryModule imageFetcherFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Order matters: the view model provider receives these fields by value, so all six must be
      // assigned before it or it would capture null. The holder provider comes last because
      // nothing here depends on it.
      this.provideCroppingConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(CroppingBaseModule_ProvideCroppingConfiguration$rtu_ui_v2_bundle_releaseFactory.create(croppingBaseModuleParam));
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.documentStorageProvider = new DocumentStorageProvider(sDKUIComponentParam);
      this.documentApiProvider = new DocumentApiProvider(sDKUIComponentParam);
      this.pageFileStorageProvider = new PageFileStorageProvider(sDKUIComponentParam);
      this.fileIOProcessorProvider = new FileIOProcessorProvider(sDKUIComponentParam);
      this.provideCroppingBaseViewModelProvider = CroppingBaseModule_ProvideCroppingBaseViewModelFactory.create(croppingBaseModuleParam, provideCroppingConfiguration$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, documentStorageProvider, documentApiProvider, pageFileStorageProvider, fileIOProcessorProvider);
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    /**
     * Overloaded by parameter type: the static type at the call site decides which field gets
     * injected.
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
      // Sets only the ViewModel factory; the image fetcher factory comes through the other inject
      // overload.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    @CanIgnoreReturnValue
    private GalleroImageFetcherFactoryInjector injectGalleroImageFetcherFactoryInjector(
        GalleroImageFetcherFactoryInjector instance) {
      // Sets only the image fetcher factory, built fresh for this call.
      GalleroImageFetcherFactoryInjector_MembersInjector.injectImageFetcherFactory(instance, fetcherFactoryOfGalleroImageUri());
      return instance;
    }

    /**
     * Defers to the parent on each get(). A null from documentStorage() throws
     * NullPointerException there rather than at build().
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
     * Same adapter pattern for documentApi(), null-checked on every get().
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

    /**
     * Same adapter pattern for pageFileStorage(), null-checked on every get().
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
     * Same adapter pattern for fileIOProcessor(). It feeds the view model provider only; the image
     * fetcher path reads the parent directly.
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
  }
}
