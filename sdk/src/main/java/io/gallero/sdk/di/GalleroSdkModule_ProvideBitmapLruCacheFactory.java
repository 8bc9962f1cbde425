/*
 * Supplies a BitmapLruCache by taking an ActivityManager from its provider and passing it to the
 * module's provideBitmapLruCache method, rejecting a null result; get, provideInstance and
 * proxyProvideBitmapLruCache form that chain, and create only wraps the constructor.
 */
package io.gallero.sdk.di;

import android.app.ActivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.util.bitmap.BitmapLruCache;

import javax.inject.Provider;

public final class GalleroSdkModule_ProvideBitmapLruCacheFactory implements Factory<BitmapLruCache> {
  private final GalleroSdkModule galleroSdkModule;

  private final Provider<ActivityManager> activityManagerProvider;

  public GalleroSdkModule_ProvideBitmapLruCacheFactory(GalleroSdkModule galleroSdkModule,
      Provider<ActivityManager> activityManagerProvider) {
    this.galleroSdkModule = galleroSdkModule;
    this.activityManagerProvider = activityManagerProvider;
  }

  @Override
  public BitmapLruCache get() {
    return provideInstance(galleroSdkModule, activityManagerProvider);
  }

  public static BitmapLruCache provideInstance(GalleroSdkModule galleroSdkModule,
      Provider<ActivityManager> activityManagerProvider) {
    // The ActivityManager provider is asked again on every call, and nothing here keeps the
    // result, so each get goes through the module anew.
    return proxyProvideBitmapLruCache(galleroSdkModule, activityManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideBitmapLruCacheFactory create(
      GalleroSdkModule galleroSdkModule, Provider<ActivityManager> activityManagerProvider) {
    return new GalleroSdkModule_ProvideBitmapLruCacheFactory(galleroSdkModule, activityManagerProvider);
  }

  public static BitmapLruCache proxyProvideBitmapLruCache(GalleroSdkModule instance,
      ActivityManager activityManager) {
    // A null from the module becomes a NullPointerException carrying this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(instance.provideBitmapLruCache(activityManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
