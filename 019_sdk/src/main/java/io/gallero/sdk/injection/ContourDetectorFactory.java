/*
 * Supplies a ContourDetector built by SdkModule.provideContourDetector from a BlobManager. get()
 * fetches the BlobManager through proxyProvideContourDetector, and provideContourDetector turns a
 * null module result into a NullPointerException.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.core.contourdetector.ContourDetector;

import javax.inject.Provider;

public final class ContourDetectorFactory implements Factory<ContourDetector> {
  private final SdkModule module;

  private final Provider<BlobManager> blobManagerProvider;

  public ContourDetectorFactory(SdkModule module, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.blobManagerProvider = blobManagerProvider;
  }

  /**
   * Calls blobManagerProvider.get() exactly once for each detector it builds.
   */
  public static ContourDetector proxyProvideContourDetector(SdkModule instance,
      Provider<BlobManager> blobManagerProvider) {
    return provideContourDetector(instance, blobManagerProvider.get());
  }

  public static ContourDetectorFactory create(SdkModule module,
      Provider<BlobManager> blobManagerProvider) {
    return new ContourDetectorFactory(module, blobManagerProvider);
  }

  public static ContourDetector provideContourDetector(SdkModule instance,
      BlobManager blobManager) {
    return Preconditions.checkNotNull(instance.provideContourDetector(blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Nothing is cached here: each call goes to the module anew, unless the module itself reuses an
   * instance.
   */
  @Override
  public ContourDetector get() {
    return proxyProvideContourDetector(module, blobManagerProvider);
  }
}
