/*
 * Builds SdkStorageModule's PageFileStorage for Dagger. get() pulls a
 * DocumentPageStorageProcessor, a DocumentPageStorage and a FileIOProcessor from their providers
 * and passes them, with the module, to the static helper. The helper calls providePageFileStorage
 * and throws NullPointerException on a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;

import javax.inject.Provider;

/**
 * Singleton is recorded here only as metadata. This class calls the module on every get(), so a
 * single shared PageFileStorage relies on the component caching this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SdkStorageModule_ProvidePageFileStorageFactory implements Factory<PageFileStorage> {
  private final SdkStorageModule module;

  private final Provider<DocumentPageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<DocumentPageStorage> pageStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvidePageFileStorageFactory(SdkStorageModule module,
      Provider<DocumentPageStorageProcessor> pageStorageProcessorProvider,
      Provider<DocumentPageStorage> pageStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PageFileStorage get() {
    // Java evaluates the arguments left to right: processor, then storage, then FileIOProcessor.
    // If one provider throws, the later ones are not asked. All three are asked again on each
    // call.
    return providePageFileStorage(module, pageStorageProcessorProvider.get(), pageStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static SdkStorageModule_ProvidePageFileStorageFactory create(SdkStorageModule module,
      Provider<DocumentPageStorageProcessor> pageStorageProcessorProvider,
      Provider<DocumentPageStorage> pageStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvidePageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider, fileIOProcessorProvider);
  }

  // Static, so code that already holds the three instances can build the storage without
  // providers.
  public static PageFileStorage providePageFileStorage(SdkStorageModule instance,
      DocumentPageStorageProcessor pageStorageProcessor,
      DocumentPageStorage pageStorage,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providePageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor));
  }
}
