/*
 * Supplies PageStorageProcessor objects by calling SdkModule.providePageStorageProcessor with a
 * ContourDetector, a PageStorage, a PageStorageSettings and an ImageProcessor drawn from providers
 * held in final fields. Control flows from get() to the static provideInstance, which resolves
 * each provider. It then reaches proxyProvidePageStorageProcessor, which calls the module and
 * rejects a null result. The class stores no built instance, so two get() calls mean two module
 * calls.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class PageStorageProcessorFactory implements Factory<PageStorageProcessor> {
  private final SdkModule module;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  /**
   * The constructor and create() store the same five references unchanged. Neither resolves any
   * provider, so building the factory does not touch the dependencies.
   */
  public PageStorageProcessorFactory(SdkModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    this.module = module;
    this.contourDetectorProvider = contourDetectorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public PageStorageProcessor get() {
    return provideInstance(module, contourDetectorProvider, pageStorageProvider,
        pageStorageSettingsProvider, imageProcessorProvider);
  }

  public static PageStorageProcessor provideInstance(SdkModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    // The contour detector is resolved first and the image processor last, which fixes the order
    // of any side effects in those providers. Unlike PageProcessorFactory, no Context is passed to
    // the module here.
    return proxyProvidePageStorageProcessor(module, contourDetectorProvider.get(),
        pageStorageProvider.get(), pageStorageSettingsProvider.get(), imageProcessorProvider.get());
  }

  public static PageStorageProcessorFactory create(SdkModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageProcessor> imageProcessorProvider) {
    return new PageStorageProcessorFactory(module, contourDetectorProvider, pageStorageProvider,
        pageStorageSettingsProvider, imageProcessorProvider);
  }

  public static PageStorageProcessor proxyProvidePageStorageProcessor(SdkModule instance,
      ContourDetector contourDetector, PageStorage pageStorage,
      PageStorageSettings pageStorageSettings,
      ImageProcessor imageProcessor) {
    // A null return becomes a NullPointerException with the message below, rather than a null
    // handed to whoever asked for the processor.
    return Preconditions.checkNotNull(
        instance.providePageStorageProcessor(contourDetector, pageStorage, pageStorageSettings,
            imageProcessor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
