/*
 * Builds BusinessCardProcessor instances for Dagger from four providers: OCR, page file storage,
 * page processing and text orientation scanning. get forwards the stored providers to
 * provideInstance, which resolves each one and passes the results to the BusinessCardProcessor
 * constructor, so every get call constructs a new processor. create wraps providers into a
 * factory, while newBusinessCardProcessor takes the four dependencies already resolved and touches
 * no provider.
 */
package io.gallero.sdk.businesscard;

import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

public final class BusinessCardProcessorFactory implements Factory<BusinessCardProcessor> {
  private final Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageProcessor> pageProcessorProvider;

  private final Provider<TextOrientationScanner> textOrientationScannerProvider;

  /**
   * Only stores the providers. None is resolved until get, so building the factory constructs no
   * dependency.
   */
  public BusinessCardProcessorFactory(
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    this.opticalCharacterRecognizerProvider = opticalCharacterRecognizerProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageProcessorProvider = pageProcessorProvider;
    this.textOrientationScannerProvider = textOrientationScannerProvider;
  }

  @Override
  public BusinessCardProcessor get() {
    return provideInstance(
        opticalCharacterRecognizerProvider,
        pageFileStorageProvider,
        pageProcessorProvider,
        textOrientationScannerProvider);
  }

  public static BusinessCardProcessor provideInstance(
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    // Java evaluates arguments left to right, so the providers resolve in parameter order:
    // recognizer, file storage, page processor, scanner. A provider that throws stops construction
    // before the later providers are touched.
    return new BusinessCardProcessor(
        opticalCharacterRecognizerProvider.get(),
        pageFileStorageProvider.get(),
        pageProcessorProvider.get(),
        textOrientationScannerProvider.get());
  }

  public static BusinessCardProcessorFactory create(
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    return new BusinessCardProcessorFactory(opticalCharacterRecognizerProvider, pageFileStorageProvider, pageProcessorProvider, textOrientationScannerProvider);
  }

  /**
   * Makes the same constructor call as provideInstance, but with dependencies the caller already
   * holds, so no provider is consulted and the caller decides what is shared.
   */
  public static BusinessCardProcessor newBusinessCardProcessor(
      OpticalCharacterRecognizer opticalCharacterRecognizer,
      PageFileStorage pageFileStorage,
      PageProcessor pageProcessor,
      TextOrientationScanner textOrientationScanner) {
    return new BusinessCardProcessor(
        opticalCharacterRecognizer, pageFileStorage, pageProcessor, textOrientationScanner);
  }
}
