/*
 * Supplies the AssetManager that AppModule takes from the Application. BlobFactoryFactory takes an
 * AssetManager of this type as one of its inputs.
 */
package io.gallero.sdk.injection;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssetManagerFactory implements Factory<AssetManager> {
  private final AppModule module;

  public AssetManagerFactory(AppModule module) {
    this.module = module;
  }

  public static AssetManager proxyProvideAssetManager(AppModule instance) {
    return provideAssetManager(instance);
  }

  public static AssetManagerFactory create(AppModule module) {
    return new AssetManagerFactory(module);
  }

  public static AssetManager provideAssetManager(AppModule instance) {
    // The module calls getAssets() on every invocation, and any null is rejected here with a
    // NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideAssetManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AssetManager get() {
    // Nothing is cached here, so repeated get() calls go back to the module.
    return proxyProvideAssetManager(module);
  }
}
