/*
 * Supplies a BlobManager through the module's providesBlobManager, which takes a
 * BlobStoreStrategy, an AssetManager and a BlobFactory. get() resolves the three providers in that
 * order and returns the module's value after the static helper's null check. No scope is recorded,
 * so each get() resolves a BlobFactory again and calls the module again.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroSdkModule_ProvidesBlobManagerFactory implements Factory<BlobManager> {
  public final GalleroSdkModule module;

  public final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  public final Provider<AssetManager> assetManagerProvider;

  /**
   * A BlobFactory is a dependency here, so the BlobFactory binding must be resolvable before a
   * BlobManager can be built.
   */
  public final Provider<BlobFactory> blobFactoryProvider;

  public GalleroSdkModule_ProvidesBlobManagerFactory(
      GalleroSdkModule module, Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  @Override
  public BlobManager get() {
    // The BlobFactory is fetched last, after the strategy and asset manager. If its provider
    // fails, the strategy and asset manager already obtained are simply dropped.
    return providesBlobManager(
        module, blobStoreStrategyProvider.get(), assetManagerProvider.get(), blobFactoryProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobManagerFactory create(GalleroSdkModule module,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    // Argument order in create matches the constructor: strategy, asset manager, blob factory.
    return new GalleroSdkModule_ProvidesBlobManagerFactory(module, blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
  }

  /**
   * Called directly by the component, which passes freshly built strategy and factory objects. It
   * throws NullPointerException if the module returns null instead of handing the null on.
   */
  public static BlobManager providesBlobManager(GalleroSdkModule instance,
      BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFactory blobFactory) {
    return Preconditions.checkNotNullFromProvides(
        instance.providesBlobManager(blobStoreStrategy, assetManager, blobFactory));
  }
}
