/*
 * Builds DetectSaveMultipleObjectsUseCase objects from four dependencies: a page processor, page
 * file storage, an image processor and a multiple objects detector. The factory keeps providers,
 * not values; get passes them to provideInstance, which draws one value from each and calls the
 * constructor. newDetectSaveMultipleObjectsUseCase skips providers for callers that already hold
 * the four values. Each get builds a new use case, and whether its dependencies are shared depends
 * on what each provider returns.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PageProcessor;

import javax.inject.Provider;

public final class DetectSaveMultipleObjectsUseCase_Factory implements Factory<DetectSaveMultipleObjectsUseCase> {
  private final Provider<PageProcessor> pageProcessorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  private final Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider;

  /**
   * Only stores the providers; none is called until get, so constructing the factory creates no
   * dependencies.
   */
  public DetectSaveMultipleObjectsUseCase_Factory(Provider<PageProcessor> pageProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ImageProcessor> imageProcessorProvider,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider) {
    this.pageProcessorProvider = pageProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.imageProcessorProvider = imageProcessorProvider;
    this.multipleObjectsDetectorProvider = multipleObjectsDetectorProvider;
  }

  @Override
  public DetectSaveMultipleObjectsUseCase get() {
    return provideInstance(pageProcessorProvider, pageFileStorageProvider, imageProcessorProvider, multipleObjectsDetectorProvider);
  }

  public static DetectSaveMultipleObjectsUseCase provideInstance(
      Provider<PageProcessor> pageProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ImageProcessor> imageProcessorProvider,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider) {
    // Providers are drawn in constructor argument order, page processor first and detector last.
    // If one throws, no use case is built, though the earlier providers have already been called.
    return new DetectSaveMultipleObjectsUseCase(pageProcessorProvider.get(), pageFileStorageProvider.get(), imageProcessorProvider.get(), multipleObjectsDetectorProvider.get());
  }

  public static DetectSaveMultipleObjectsUseCase_Factory create(
      Provider<PageProcessor> pageProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ImageProcessor> imageProcessorProvider,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider) {
    return new DetectSaveMultipleObjectsUseCase_Factory(pageProcessorProvider, pageFileStorageProvider, imageProcessorProvider, multipleObjectsDetectorProvider);
  }

  /**
   * Makes the same constructor call with values already resolved, so no provider lookup takes
   * place.
   */
  public static DetectSaveMultipleObjectsUseCase newDetectSaveMultipleObjectsUseCase(
      PageProcessor pageProcessor, PageFileStorage pageFileStorage, ImageProcessor imageProcessor,
      MultipleObjectsDetector multipleObjectsDetector) {
    return new DetectSaveMultipleObjectsUseCase(pageProcessor, pageFileStorage, imageProcessor, multipleObjectsDetector);
  }
}
