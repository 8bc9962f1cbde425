/*
 * Binds BlobsStorage in the object graph so that it is backed by whatever SharedPreferences
 * binding the graph offers. The preferences are fetched in get() only, never in the constructor or
 * in create, so the preferences provider is not touched until a BlobsStorage is first requested.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.connectivity.BlobsStorage;

import javax.inject.Provider;

/**
 * Supplies BlobsStorage by passing the SharedPreferences from its provider to GalleroSdkModule.
 * Nothing is cached in this class.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesBlobsStorageFactory implements Factory<BlobsStorage> {
  private final GalleroSdkModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvidesBlobsStorageFactory(GalleroSdkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BlobsStorage get() {
    return providesBlobsStorage(module, preferencesProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobsStorageFactory create(GalleroSdkModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobsStorageFactory(module, preferencesProvider);
  }

  public static BlobsStorage providesBlobsStorage(GalleroSdkModule instance,
      SharedPreferences preferences) {
    // Lets callers that already hold a SharedPreferences build the storage without a factory; a
    // null result from the module still throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobsStorage(preferences));
  }
}
