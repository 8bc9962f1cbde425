/*
 * Builds a BlobFactory from three inputs, a BlobStoreStrategy, a BlobsStorage and an AssetManager,
 * each drawn from its own provider. get() hands all three providers to proxyProvideBlobFactory,
 * which resolves them and passes the plain values to provideBlobFactory, where SdkModule does the
 * building and the result is null-checked.
 */
package io.gallero.sdk.injection;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

public final class BlobFactoryFactory implements Factory<BlobFactory> {
  private final SdkModule module;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<BlobsStorage> blobsStorageProvider;

  private final Provider<AssetManager> assetManagerProvider;

  public BlobFactoryFactory(
      SdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<BlobsStorage> blobsStorageProvider,
      Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.blobsStorageProvider = blobsStorageProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  public static BlobFactory proxyProvideBlobFactory(
      SdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<BlobsStorage> blobsStorageProvider,
      Provider<AssetManager> assetManagerProvider) {
    // The three providers are resolved left to right in argument order, blob store strategy first,
    // so a failure in an earlier provider stops the later ones from running.
    return provideBlobFactory(
        module,
        blobStoreStrategyProvider.get(),
        blobsStorageProvider.get(),
        assetManagerProvider.get());
  }

  public static BlobFactoryFactory create(
      SdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<BlobsStorage> blobsStorageProvider,
      Provider<AssetManager> assetManagerProvider) {
    return new BlobFactoryFactory(module, blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }

  public static BlobFactory provideBlobFactory(
      SdkModule instance,
      BlobStoreStrategy blobStoreStrategy,
      BlobsStorage blobsStorage,
      AssetManager assetManager) {
    // Throws NullPointerException with the given message if SdkModule.provideBlobFactory returns
    // null.
    return Preconditions.checkNotNull(instance.provideBlobFactory(blobStoreStrategy, blobsStorage, assetManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BlobFactory get() {
    // No instance is kept between calls, so each get() repeats the full resolution.
    return proxyProvideBlobFactory(
        module, blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }
}
