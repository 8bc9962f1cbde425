/*
 * Produces the draft page file storage by handing the application, the draft page storage
 * processor, the page storage settings and the file IO processor to the module's
 * provideDraftPageFileStorage. The providers are stored at construction and resolved only when get
 * runs, one call each per request. No scope is recorded and the factory keeps nothing between
 * calls, so each get asks the module again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.app.Application;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideDraftPageFileStorageFactory implements Factory<DraftPageFileStorage> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  // The draft page storage processor is itself built from the application, document scanner
  // factory, page storage, settings and image file processor; this storage is in turn an input to
  // the draft page processor, giving a processor-to-storage-to-processor chain.
  private final Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvideDraftPageFileStorageFactory(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public DraftPageFileStorage get() {
    // Resolves the four providers left to right, matching the parameter order of the module
    // method.
    return provideDraftPageFileStorage(module, applicationProvider.get(), draftPageStorageProcessorProvider.get(), pageStorageSettingsProvider.get(), fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideDraftPageFileStorageFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideDraftPageFileStorageFactory(module, applicationProvider, draftPageStorageProcessorProvider, pageStorageSettingsProvider, fileIOProcessorProvider);
  }

  // A null storage from the module is turned into a NullPointerException here.
  public static DraftPageFileStorage provideDraftPageFileStorage(GalleroSdkModule instance,
      Application application,
      DraftPageStorageProcessor draftPageStorageProcessor,
      PageStorageSettings pageStorageSettings,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageFileStorage(application, draftPageStorageProcessor, pageStorageSettings, fileIOProcessor));
  }
}
