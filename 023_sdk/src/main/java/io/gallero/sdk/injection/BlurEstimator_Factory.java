/*
 * Turns GalleroSdkModule.provideBlurEstimator into a Factory that builds a BlurEstimator from a
 * SapManager and a BlobManager. get() forwards to provideInstance, which resolves the SapManager
 * provider first and the BlobManager provider second. It then passes both through
 * proxyProvideBlurEstimator to the module. The proxy stops a null result with a
 * NullPointerException, so injection sites never receive null from this path.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.process.BlurEstimator;

import javax.inject.Provider;

/**
 * Dagger factory over GalleroSdkModule.provideBlurEstimator. It is unscoped here, so each get()
 * calls the module again.
 */
public final class BlurEstimator_Factory implements Factory<BlurEstimator> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public BlurEstimator_Factory(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public BlurEstimator get() {
    return provideInstance(module, sapManagerProvider, blobManagerProvider);
  }

  public static BlurEstimator provideInstance(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    // Both dependencies are fetched again per call, so how many SapManager or BlobManager objects
    // exist depends on their own bindings.
    return proxyProvideBlurEstimator(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static BlurEstimator_Factory create(
      GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new BlurEstimator_Factory(module, sapManagerProvider, blobManagerProvider);
  }

  public static BlurEstimator proxyProvideBlurEstimator(
      GalleroSdkModule instance,
      SapManager sapManager,
      BlobManager blobManager) {
    // The method is not marked nullable, so a null return from the module is treated as an error
    // and thrown here.
    return Preconditions.checkNotNull(instance.provideBlurEstimator(sapManager, blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
