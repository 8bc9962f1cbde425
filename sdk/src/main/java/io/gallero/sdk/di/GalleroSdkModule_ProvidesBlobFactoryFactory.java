/*
 * Supplies a BlobFactory made by the module's providesBlobFactory from a BlobStoreStrategy, a
 * BlobsStorage and an Android AssetManager. get() resolves the three providers in that order and
 * passes them, with the module, to the static helper. The binding is unscoped, so every get()
 * makes a fresh call to the module.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroSdkModule_ProvidesBlobFactoryFactory implements Factory<BlobFactory> {
  public final GalleroSdkModule module;

  /**
   * The strategy provider is queried on each get(), so no strategy is captured when the factory is
   * constructed.
   */
  public final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  public final Provider<BlobsStorage> blobsStorageProvider;

  public final Provider<AssetManager> assetManagerProvider;

  /**
   * Fields are final and assigned only here; create forwards its arguments unchanged.
   */
  public GalleroSdkModule_ProvidesBlobFactoryFactory(
      GalleroSdkModule module, Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<BlobsStorage> blobsStorageProvider, Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.blobsStorageProvider = blobsStorageProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public BlobFactory get() {
    // Strategy, storage and asset manager are obtained in that order before the module is called.
    // An exception from any provider ends the call.
    return providesBlobFactory(
        module, blobStoreStrategyProvider.get(), blobsStorageProvider.get(), assetManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobFactoryFactory create(GalleroSdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<BlobsStorage> blobsStorageProvider, Provider<AssetManager> assetManagerProvider) {
    return new GalleroSdkModule_ProvidesBlobFactoryFactory(module, blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }

  /**
   * Static entry the component calls directly, without allocating a factory. It throws
   * NullPointerException if the module's providesBlobFactory returns null, so a null never reaches
   * an injection site.
   */
  public static BlobFactory providesBlobFactory(GalleroSdkModule instance,
      BlobStoreStrategy blobStoreStrategy, BlobsStorage blobsStorage, AssetManager assetManager) {
    return Preconditions.checkNotNullFromProvides(
        instance.providesBlobFactory(blobStoreStrategy, blobsStorage, assetManager));
  }
}
