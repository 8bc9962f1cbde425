/*
 * Adapts GalleroSdkModule.provideTextOrientationScanner to the Factory interface, building a
 * TextOrientationScanner from a SapManager and a BlobManager. get() passes the stored module and
 * both providers to provideInstance. provideInstance resolves the SapManager first and the
 * BlobManager second, then calls proxyProvideTextOrientationScanner, which asks the module and
 * rejects a null scanner. create() packages providers into a factory, and the proxy serves callers
 * that already hold both dependencies.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

/**
 * Dagger factory over GalleroSdkModule.provideTextOrientationScanner. It is unscoped here, so each
 * get() asks the module for a scanner again.
 */
public final class TextOrientationScanner_Factory implements Factory<TextOrientationScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public TextOrientationScanner_Factory(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public TextOrientationScanner get() {
    return provideInstance(module, sapManagerProvider, blobManagerProvider);
  }

  public static TextOrientationScanner provideInstance(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    // Dependencies are fetched from their providers on each call, so their reuse follows the
    // providers' scope, not this factory.
    return proxyProvideTextOrientationScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static TextOrientationScanner_Factory create(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new TextOrientationScanner_Factory(module, sapManagerProvider, blobManagerProvider);
  }

  public static TextOrientationScanner proxyProvideTextOrientationScanner(
      GalleroSdkModule instance,
      SapManager sapManager,
      BlobManager blobManager) {
    // A null scanner from the module raises a NullPointerException with this message instead of
    // reaching injection sites.
    return Preconditions.checkNotNull(instance.provideTextOrientationScanner(sapManager, blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
