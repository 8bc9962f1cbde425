/*
 * Assembles the Cleaner from six dependencies: the application, the legacy page storage processor,
 * the document scanner factory, the legacy page storage, the page storage settings and the image
 * file processor. Each comes from its own provider, resolved on every get, and all six are passed
 * with the module to provideCleaner in a fixed order. The static create and provideCleaner methods
 * let a caller either keep a reusable factory or call the module directly with values already in
 * hand.
 */
package io.gallero.sdk.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideCleanerFactory implements Factory<Cleaner> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  private final Provider<LegacyPageStorage> pageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  // Only stores the providers; none is queried here, so constructing the factory does not create
  // any dependency.
  public GalleroSdkModule_ProvideCleanerFactory(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public Cleaner get() {
    // Calls every provider once per get, in the order the module method declares its parameters;
    // each Cleaner thus receives whatever instances the providers hand out at that moment.
    return provideCleaner(module, applicationProvider.get(), pageStorageProcessorProvider.get(),
        documentScannerFactoryProvider.get(), pageStorageProvider.get(),
        pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }

  // create does not check the providers; a null provider fails only when get first calls it.
  public static GalleroSdkModule_ProvideCleanerFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideCleanerFactory(module, applicationProvider,
        pageStorageProcessorProvider, documentScannerFactoryProvider, pageStorageProvider,
        pageStorageSettingsProvider, imageFileIOProcessorProvider);
  }

  // Arguments go straight through in the order of the module's provideCleaner signature; a null
  // return throws a NullPointerException rather than reaching the caller.
  public static Cleaner provideCleaner(GalleroSdkModule instance, Application application,
      PageStorageProcessor pageStorageProcessor, IDocumentScannerFactory documentScannerFactory,
      LegacyPageStorage pageStorage, PageStorageSettings pageStorageSettings,
      ImageFileIOProcessor imageFileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCleaner(application,
        pageStorageProcessor, documentScannerFactory, pageStorage, pageStorageSettings,
        imageFileIOProcessor));
  }
}
