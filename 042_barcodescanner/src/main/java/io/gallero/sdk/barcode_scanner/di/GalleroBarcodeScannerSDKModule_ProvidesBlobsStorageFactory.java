/*
 * Builds BlobsStorage objects from a SharedPreferences instance obtained through a provider. It
 * delegates to the module's providesBlobsStorage and turns a null result into a
 * NullPointerException.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.connectivity.BlobsStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroBarcodeScannerSDKModule_ProvidesBlobsStorageFactory implements Factory<BlobsStorage> {
  public final GalleroBarcodeScannerSDKModule module;

  /**
   * SharedPreferences is also consumed by the blob store strategy factory; whether both receive
   * one object depends on how that binding is scoped.
   */
  public final Provider<SharedPreferences> preferencesProvider;

  public GalleroBarcodeScannerSDKModule_ProvidesBlobsStorageFactory(
      GalleroBarcodeScannerSDKModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BlobsStorage get() {
    // The preferences are fetched anew from the provider on each call rather than stored in a
    // field of this factory.
    return providesBlobsStorage(module, preferencesProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvidesBlobsStorageFactory create(GalleroBarcodeScannerSDKModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvidesBlobsStorageFactory(module, preferencesProvider);
  }

  public static BlobsStorage providesBlobsStorage(GalleroBarcodeScannerSDKModule instance,
      SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(instance.providesBlobsStorage(preferences));
  }
}
