/*
 * Wraps GalleroBarcodeScannerSDKModule.providesBarcodeFileStorage as a Dagger Factory. get() takes
 * the current Application from applicationProvider and sends it with the stored module to the
 * static helper, which throws NullPointerException if the module returns null. The binding is
 * unscoped, so each get() yields whatever the module builds on that call, with no reuse.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.BarcodeFileStorage;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory implements Factory<BarcodeFileStorage> {
  private final GalleroBarcodeScannerSDKModule module;

  // Queried on every get() rather than stored, so the factory holds no Application reference of
  // its own.
  private final Provider<Application> applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BarcodeFileStorage get() {
    return providesBarcodeFileStorage(module, applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory(module, applicationProvider);
  }

  public static BarcodeFileStorage providesBarcodeFileStorage(GalleroBarcodeScannerSDKModule instance,
      Application application) {
    // A null BarcodeFileStorage is rejected here instead of being handed to the code that injects
    // it.
    return Preconditions.checkNotNullFromProvides(instance.providesBarcodeFileStorage(application));
  }
}
