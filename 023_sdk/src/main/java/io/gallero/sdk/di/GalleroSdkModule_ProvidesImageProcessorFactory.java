/*
 * Supplies an ImageProcessor by resolving a BlobManager and passing it to
 * GalleroSdkModule.providesImageProcessor. get() stores nothing, so every call resolves the
 * BlobManager provider and invokes the module method afresh.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesImageProcessorFactory implements Factory<ImageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesImageProcessorFactory(GalleroSdkModule module,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public ImageProcessor get() {
    return providesImageProcessor(module, blobManagerProvider.get());
  }

  // Stores the providers without calling them, so creating the factory resolves nothing; work
  // happens only in get().
  public static GalleroSdkModule_ProvidesImageProcessorFactory create(GalleroSdkModule module,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesImageProcessorFactory(module, blobManagerProvider);
  }

  public static ImageProcessor providesImageProcessor(GalleroSdkModule instance,
      BlobManager blobManager) {
    // Turns a null return from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesImageProcessor(blobManager));
  }
}
