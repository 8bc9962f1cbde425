/*
 * Hands out an IPdfGeneratorFactory built by the module's providePdfGeneratorFactory from a
 * Context, FileIOProcessor, PageFileStorage, SapManager and BlobManager. get() resolves the five
 * providers in that order. The static helper then calls the module and null-checks the result. No
 * scope is recorded, so each get() calls the module again.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.pdf.IPdfGeneratorFactory;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidePdfGeneratorFactoryFactory implements Factory<IPdfGeneratorFactory> {
  private final GalleroSdkModule module;

  // Kept as a provider so the Context is taken only when get() runs.
  private final Provider<Context> contextProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  // No provider is called during construction; the constructor only assigns the six fields.
  public GalleroSdkModule_ProvidePdfGeneratorFactoryFactory(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public IPdfGeneratorFactory get() {
    // All five values are obtained left to right before the module is called. If one provider
    // throws, the later ones are not queried and no generator factory is made.
    return providePdfGeneratorFactory(module, contextProvider.get(), fileIOProcessorProvider.get(),
        pageFileStorageProvider.get(), sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidePdfGeneratorFactoryFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidePdfGeneratorFactoryFactory(module, contextProvider,
        fileIOProcessorProvider, pageFileStorageProvider, sapManagerProvider, blobManagerProvider);
  }

  // Parameter order is Context, FileIOProcessor, PageFileStorage, SapManager, BlobManager, and it
  // must match the module method's signature.
  public static IPdfGeneratorFactory providePdfGeneratorFactory(GalleroSdkModule instance,
      Context context, FileIOProcessor fileIOProcessor, PageFileStorage pageFileStorage,
      SapManager sapManager, BlobManager blobManager) {
    // Throws NullPointerException instead of returning a null from the module.
    return Preconditions.checkNotNullFromProvides(
        instance.providePdfGeneratorFactory(context, fileIOProcessor, pageFileStorage, sapManager, blobManager));
  }
}
