/*
 * Hands out the ImageProcessor from SdkModule.provideImageProcessor, which needs no other
 * dependencies. Each get() calls the module method again.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.process.ImageProcessor;

public final class ImageProcessorFactory implements Factory<ImageProcessor> {
  private final SdkModule module;

  public ImageProcessorFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public ImageProcessor get() {
    return proxyProvideImageProcessor(module);
  }

  public static ImageProcessor proxyProvideImageProcessor(SdkModule instance) {
    // There is nothing to resolve here, so the proxy simply forwards the module.
    return provideImageProcessor(instance);
  }

  public static ImageProcessorFactory create(SdkModule module) {
    return new ImageProcessorFactory(module);
  }

  public static ImageProcessor provideImageProcessor(SdkModule instance) {
    // A null processor from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageProcessor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
