/*
 * Supplies PageProcessor objects from SdkModule.providePageProcessor, feeding it a Context, a
 * PageFileStorage, a ContourDetector and an ImageProcessor taken from four providers. get()
 * delegates to the static provideInstance, which resolves the providers and hands the values to
 * proxyProvidePageProcessor, the one place the module is called. Nothing is cached here, so every
 * get() resolves all four providers and calls the module once more.
 */
package io.gallero.sdk.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class PageProcessorFactory implements Factory<PageProcessor> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  /**
   * No argument is null-checked here. A null provider or module only fails later, when get()
   * dereferences it.
   */
  public PageProcessorFactory(SdkModule module, Provider<Context> contextProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.contourDetectorProvider = contourDetectorProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public PageProcessor get() {
    return provideInstance(module, contextProvider, pageFileStorageProvider,
        contourDetectorProvider, imageProcessorProvider);
  }

  public static PageProcessor provideInstance(SdkModule module,
      Provider<Context> contextProvider, Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    // Providers are asked in parameter order, context first and image processor last. If one
    // throws, the later ones are not asked and the module is not called.
    return proxyProvidePageProcessor(module, contextProvider.get(), pageFileStorageProvider.get(),
        contourDetectorProvider.get(), imageProcessorProvider.get());
  }

  public static PageProcessorFactory create(SdkModule module,
      Provider<Context> contextProvider, Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    return new PageProcessorFactory(module, contextProvider, pageFileStorageProvider,
        contourDetectorProvider, imageProcessorProvider);
  }

  public static PageProcessor proxyProvidePageProcessor(SdkModule instance,
      Context context, PageFileStorage pageFileStorage,
      ContourDetector contourDetector,
      ImageProcessor imageProcessor) {
    // checkNotNull throws a NullPointerException carrying the message below if the module returns
    // null, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        instance.providePageProcessor(context, pageFileStorage, contourDetector, imageProcessor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
