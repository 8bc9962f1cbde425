/*
 * Assembles a legacy PageFileStorage through SdkStorageModule.provideLegacyPageFileStorage from a
 * legacy PageStorageProcessor, a LegacyPageStorage and a FileIOProcessor. Instances keep the
 * module and three providers. get() resolves them in that order and forwards them to the static
 * method, which passes the values to the module and throws if it gets back null. LegacyPageStorage
 * is the type SdkStorageModule_ProvideLegacyPageStorageFactory produces, and FileIOProcessor is
 * also a dependency type of both GalleroSdkModule factories.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;

import javax.inject.Provider;

/**
 * Provides the io.gallero.sdk.persistence.page.legacy PageFileStorage. This is not the
 * PageFileStorage consumed by the DocumentApi factory. The Singleton metadata does not make this
 * factory cache anything.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SdkStorageModule_ProvideLegacyPageFileStorageFactory implements Factory<PageFileStorage> {
  private final SdkStorageModule module;

  /**
   * This PageStorageProcessor comes from the legacy package and is a separate type from
   * DocumentPageStorageProcessor.
   */
  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  /**
   * The field is named pageStorageProvider but is typed to the legacy LegacyPageStorage, not
   * DocumentPageStorage.
   */
  private final Provider<LegacyPageStorage> pageStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvideLegacyPageFileStorageFactory(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static SdkStorageModule_ProvideLegacyPageFileStorageFactory create(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<LegacyPageStorage> pageStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvideLegacyPageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider, fileIOProcessorProvider);
  }

  public static PageFileStorage provideLegacyPageFileStorage(SdkStorageModule instance,
      PageStorageProcessor pageStorageProcessor, LegacyPageStorage pageStorage,
      FileIOProcessor fileIOProcessor) {
    // The module receives its arguments in the order processor, page storage, file IO. Because the
    // three provider types differ, passing them in a different order at construction would not
    // compile.
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyPageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor));
  }

  @Override
  public PageFileStorage get() {
    return provideLegacyPageFileStorage(module, pageStorageProcessorProvider.get(), pageStorageProvider.get(), fileIOProcessorProvider.get());
  }
}
