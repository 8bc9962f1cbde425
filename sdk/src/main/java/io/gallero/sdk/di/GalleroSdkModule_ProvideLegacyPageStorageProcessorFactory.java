/*
 * Produces the PageStorageProcessor from four dependencies: a document scanner factory, a
 * LegacyPageStorage, PageStorageSettings and a FileIOProcessor. The module's
 * provideLegacyPageStorageProcessor combines them. get() pulls one value from each provider, then
 * the static helper calls the module and null-checks the result. The Singleton scope is only
 * recorded on the annotation. This class stores no built instance, so any reuse must come from
 * outside it.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideLegacyPageStorageProcessorFactory implements Factory<PageStorageProcessor> {
  // Module instance whose provide method does the actual construction; this class only forwards to
  // it.
  private final GalleroSdkModule module;

  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  private final Provider<LegacyPageStorage> pageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  // Stores the providers without calling them, so no dependency is built until get() runs.
  public GalleroSdkModule_ProvideLegacyPageStorageProcessorFactory(GalleroSdkModule module,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PageStorageProcessor get() {
    // Java evaluates the arguments left to right, so the scanner factory is fetched first and the
    // FileIOProcessor last, all before the module method runs. A provider that throws stops the
    // chain at that point.
    return provideLegacyPageStorageProcessor(module, documentScannerFactoryProvider.get(), pageStorageProvider.get(), pageStorageSettingsProvider.get(), fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideLegacyPageStorageProcessorFactory create(GalleroSdkModule module,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideLegacyPageStorageProcessorFactory(module, documentScannerFactoryProvider, pageStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider);
  }

  // Callers that already hold the four dependencies can use this helper directly and skip
  // allocating a factory.
  public static PageStorageProcessor provideLegacyPageStorageProcessor(GalleroSdkModule instance,
      IDocumentScannerFactory documentScannerFactory,
      LegacyPageStorage pageStorage,
      PageStorageSettings pageStorageSettings,
      FileIOProcessor fileIOProcessor) {
    // A null return from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyPageStorageProcessor(documentScannerFactory, pageStorage, pageStorageSettings, fileIOProcessor));
  }
}
