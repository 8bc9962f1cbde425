/*
 * Supplies a BarcodeFileStorage that SdkModule builds from the Application that
 * applicationProvider yields. get() goes through proxyProvideBarcodeFileStorage, which resolves
 * the Application, and then provideBarcodeFileStorage, which rejects a null result.
 */
package io.gallero.sdk.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BarcodeFileStorage;

import javax.inject.Provider;

public final class BarcodeFileStorageFactory implements Factory<BarcodeFileStorage> {
  private final SdkModule module;

  private final Provider<Application> applicationProvider;

  public BarcodeFileStorageFactory(SdkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static BarcodeFileStorage proxyProvideBarcodeFileStorage(SdkModule instance,
      Provider<Application> applicationProvider) {
    // The Application is fetched on every call, and nothing in this class keeps it or the storage
    // between calls.
    return provideBarcodeFileStorage(instance, applicationProvider.get());
  }

  public static BarcodeFileStorageFactory create(SdkModule module,
      Provider<Application> applicationProvider) {
    return new BarcodeFileStorageFactory(module, applicationProvider);
  }

  public static BarcodeFileStorage provideBarcodeFileStorage(SdkModule instance,
      Application application) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers never receive a null storage.
    return Preconditions.checkNotNull(instance.provideBarcodeFileStorage(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BarcodeFileStorage get() {
    return proxyProvideBarcodeFileStorage(module, applicationProvider);
  }
}
