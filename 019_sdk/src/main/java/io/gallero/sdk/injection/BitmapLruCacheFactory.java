/*
 * Supplies a BitmapLruCache by passing the ActivityManager from its provider to
 * SdkModule.provideBitmapLruCache. get() unwraps the provider in proxyProvideBitmapLruCache, then
 * provideBitmapLruCache calls the module and throws NullPointerException if it returns null.
 */
package io.gallero.sdk.injection;

import android.app.ActivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.util.bitmap.BitmapLruCache;

import javax.inject.Provider;

public final class BitmapLruCacheFactory implements Factory<BitmapLruCache> {
  private final SdkModule module;

  private final Provider<ActivityManager> activityManagerProvider;

  /**
   * Only stores references. The ActivityManager is not fetched until get() runs, and a null
   * provider is not noticed until then either.
   */
  public BitmapLruCacheFactory(SdkModule module,
      Provider<ActivityManager> activityManagerProvider) {
    this.module = module;
    this.activityManagerProvider = activityManagerProvider;
  }

  public static BitmapLruCache proxyProvideBitmapLruCache(SdkModule instance,
      Provider<ActivityManager> activityManagerProvider) {
    return provideBitmapLruCache(instance, activityManagerProvider.get());
  }

  public static BitmapLruCacheFactory create(SdkModule module,
      Provider<ActivityManager> activityManagerProvider) {
    return new BitmapLruCacheFactory(module, activityManagerProvider);
  }

  public static BitmapLruCache provideBitmapLruCache(SdkModule instance,
      ActivityManager activityManager) {
    return Preconditions.checkNotNull(instance.provideBitmapLruCache(activityManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds through the module again; this class keeps no instance.
   */
  @Override
  public BitmapLruCache get() {
    return proxyProvideBitmapLruCache(module, activityManagerProvider);
  }
}
