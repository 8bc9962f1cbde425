/*
 * Exposes GalleroSdkModule.provideBlobsStorage as a Factory that builds a BlobsStorage from shared
 * preferences. get() passes the module and preferences provider to provideInstance, which resolves
 * the provider and goes through proxyProvideBlobsStorage to call the module. create() wraps the
 * same inputs in a factory instance for wiring into the graph.
 */
package io.gallero.sdk.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.connectivity.BlobsStorage;

import javax.inject.Provider;

/**
 * Dagger factory over GalleroSdkModule.provideBlobsStorage. It is unscoped here, so each get()
 * calls the module again.
 */
public final class BlobsStorage_Factory implements Factory<BlobsStorage> {
  private final GalleroSdkModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public BlobsStorage_Factory(
      GalleroSdkModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BlobsStorage get() {
    return provideInstance(module, preferencesProvider);
  }

  public static BlobsStorage provideInstance(
      GalleroSdkModule module, Provider<SharedPreferences> preferencesProvider) {
    // Preferences are fetched from the provider on each call, so their sharing follows that
    // provider's scope.
    return proxyProvideBlobsStorage(module, preferencesProvider.get());
  }

  public static BlobsStorage_Factory create(
      GalleroSdkModule module, Provider<SharedPreferences> preferencesProvider) {
    return new BlobsStorage_Factory(module, preferencesProvider);
  }

  public static BlobsStorage proxyProvideBlobsStorage(
      GalleroSdkModule instance,
      SharedPreferences preferences) {
    // A null from the module method raises a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideBlobsStorage(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
