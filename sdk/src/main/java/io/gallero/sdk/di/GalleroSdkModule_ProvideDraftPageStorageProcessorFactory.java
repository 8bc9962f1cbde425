/*
 * Builds the draft page storage processor for legacy page storage from five inputs: the
 * application, the document scanner factory, the legacy page storage, the page storage settings
 * and the image file processor. These are the cleaner factory's inputs without the page storage
 * processor, and the result feeds the draft page file storage factory. Every get resolves all five
 * providers and calls the module method, keeping no instance between calls.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.app.Application;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideDraftPageStorageProcessorFactory implements Factory<DraftPageStorageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

  private final Provider<LegacyPageStorage> pageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  // Typed ImageFileIOProcessor here, while the draft page file storage and draft page processor
  // factories ask for FileIOProcessor instead.
  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  // The constructor only keeps references; nothing is resolved until get, so a null provider shows
  // up there rather than at creation.
  public GalleroSdkModule_ProvideDraftPageStorageProcessorFactory(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.documentScannerFactoryProvider = documentScannerFactoryProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public DraftPageStorageProcessor get() {
    // Providers are queried in the module method's parameter order, application first and image
    // file processor last.
    return provideDraftPageStorageProcessor(module, applicationProvider.get(), documentScannerFactoryProvider.get(), pageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideDraftPageStorageProcessorFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<IDocumentScannerFactory> documentScannerFactoryProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideDraftPageStorageProcessorFactory(module, applicationProvider, documentScannerFactoryProvider, pageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider);
  }

  // Argument order is fixed by the module's method; a null return throws a NullPointerException
  // instead of being handed on.
  public static DraftPageStorageProcessor provideDraftPageStorageProcessor(GalleroSdkModule instance,
      Application application,
      IDocumentScannerFactory documentScannerFactory,
      LegacyPageStorage pageStorage,
      PageStorageSettings pageStorageSettings,
      ImageFileIOProcessor imageFileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageStorageProcessor(application, documentScannerFactory, pageStorage, pageStorageSettings, imageFileIOProcessor));
  }
}
