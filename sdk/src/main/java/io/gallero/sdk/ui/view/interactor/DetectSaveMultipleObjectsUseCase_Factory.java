/*
 * Supplies DetectSaveMultipleObjectsUseCase instances to Dagger. It takes a page processor, a page
 * file storage and a multiple-objects detector from their providers and hands them to the use
 * case's constructor. create wraps the providers, get resolves them on demand, and newInstance
 * does the construction, so the three methods use the same argument order.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

import javax.inject.Provider;

/**
 * Builds a DetectSaveMultipleObjectsUseCase from three providers; the factory itself keeps no
 * instance.
 */
@DaggerGenerated
public final class DetectSaveMultipleObjectsUseCase_Factory implements Factory<DetectSaveMultipleObjectsUseCase> {
  /**
   * Read once per get call and passed as the first constructor argument.
   */
  private final Provider<PageProcessor> pageProcessorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider;

  public DetectSaveMultipleObjectsUseCase_Factory(Provider<PageProcessor> pageProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider) {
    this.pageProcessorProvider = pageProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.multipleObjectsDetectorProvider = multipleObjectsDetectorProvider;
  }

  @Override
  public DetectSaveMultipleObjectsUseCase get() {
    // All three providers are invoked, in field order, on every call, and a new use case is
    // returned each time. An instance is reused only if a provider itself returns the same object.
    return newInstance(pageProcessorProvider.get(), pageFileStorageProvider.get(), multipleObjectsDetectorProvider.get());
  }

  public static DetectSaveMultipleObjectsUseCase_Factory create(
      Provider<PageProcessor> pageProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider) {
    // Stores the providers without invoking any, so their own construction is deferred until get.
    return new DetectSaveMultipleObjectsUseCase_Factory(pageProcessorProvider, pageFileStorageProvider, multipleObjectsDetectorProvider);
  }

  /**
   * Argument order must match the use case's constructor. The three types all differ, so a mismatch
   * fails to compile rather than miswiring.
   */
  public static DetectSaveMultipleObjectsUseCase newInstance(PageProcessor pageProcessor,
      PageFileStorage pageFileStorage,
      MultipleObjectsDetector multipleObjectsDetector) {
    return new DetectSaveMultipleObjectsUseCase(pageProcessor, pageFileStorage, multipleObjectsDetector);
  }
}
