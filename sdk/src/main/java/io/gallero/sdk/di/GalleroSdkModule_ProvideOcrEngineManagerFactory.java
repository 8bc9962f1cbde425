/*
 * Supplies an OcrEngineManager built by the module's provideOcrEngineManager from six
 * dependencies: an Android Context, BlobManager, SapManager, BlobStoreStrategy, PageFileStorage
 * and FileIOProcessor. get() resolves each provider in that order and passes the values, with the
 * stored module, to the static helper. It returns the module's result after a null check. The
 * binding carries no scope, so every get() resolves all six providers again and calls the module
 * once more.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;
import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.ocr.OcrEngineManager;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideOcrEngineManagerFactory implements Factory<OcrEngineManager> {
  private final GalleroSdkModule module;

  // The Context is fetched afresh on each get(), so this factory itself stores no Context object
  // between calls.
  private final Provider<Context> contextProvider;

  private final Provider<BlobManager> blobManagerProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  // Only stores the seven references; none of the providers is queried until get().
  public GalleroSdkModule_ProvideOcrEngineManagerFactory(GalleroSdkModule module,
      Provider<Context> contextProvider,
      Provider<BlobManager> blobManagerProvider,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blobManagerProvider = blobManagerProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public OcrEngineManager get() {
    // Arguments are evaluated left to right, so the providers run from contextProvider through
    // fileIOProcessorProvider before the module builds the manager. An exception from any of them
    // aborts the call with no manager created.
    return provideOcrEngineManager(module, contextProvider.get(), blobManagerProvider.get(), sapManagerProvider.get(), blobStoreStrategyProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideOcrEngineManagerFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider,
      Provider<BlobManager> blobManagerProvider,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideOcrEngineManagerFactory(module, contextProvider, blobManagerProvider, sapManagerProvider, blobStoreStrategyProvider, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static OcrEngineManager provideOcrEngineManager(GalleroSdkModule instance,
      Context context,
      BlobManager blobManager,
      SapManager sapManager,
      BlobStoreStrategy blobStoreStrategy,
      PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor) {
    // Rejects a null from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOcrEngineManager(context, blobManager, sapManager, blobStoreStrategy, pageFileStorage, fileIOProcessor));
  }
}
