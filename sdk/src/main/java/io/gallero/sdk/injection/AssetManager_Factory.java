/*
 * Adapts AndroidModule.provideAssetManager to the Factory interface; each get() routes through
 * provideInstance and the proxy to the module, which returns the Application's AssetManager.
 */
package io.gallero.sdk.injection;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssetManager_Factory implements Factory<AssetManager> {
  private final AndroidModule module;

  public AssetManager_Factory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return provideInstance(module);
  }

  public static AssetManager provideInstance(AndroidModule module) {
    return proxyProvideAssetManager(module);
  }

  public static AssetManager_Factory create(AndroidModule module) {
    return new AssetManager_Factory(module);
  }

  public static AssetManager proxyProvideAssetManager(AndroidModule instance) {
    // A null result from getAssets is rejected with a NullPointerException carrying this message
    // instead of being injected.
    return Preconditions.checkNotNull(instance.provideAssetManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
