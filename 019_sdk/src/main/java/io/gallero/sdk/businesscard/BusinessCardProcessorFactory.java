/*
 * Builds BusinessCardsImageProcessorImpl from four collaborators: an OCR recognizer, page file
 * storage, a page processor and a text orientation scanner. The instance get() path resolves each
 * dependency from its Provider at call time, while the static newBusinessCardProcessor path takes
 * ready objects. Both paths call the same four-argument constructor in the same argument order.
 */
package io.gallero.sdk.businesscard;

import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

public final class BusinessCardProcessorFactory implements Factory<BusinessCardsImageProcessorImpl> {
  /**
   * Providers are held rather than their values, so dependencies are fetched only when get() runs.
   */
  private final Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageProcessor> pageProcessorProvider;

  private final Provider<TextOrientationScanner> textOrientationScannerProvider;

  public BusinessCardProcessorFactory(Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    this.opticalCharacterRecognizerProvider = opticalCharacterRecognizerProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageProcessorProvider = pageProcessorProvider;
    this.textOrientationScannerProvider = textOrientationScannerProvider;
  }

  @Override
  public BusinessCardsImageProcessorImpl get() {
    // Produces a new processor on every call; the four providers are queried in argument order:
    // recognizer, file storage, page processor, then orientation scanner.
    return provideBusinessCardProcessor(opticalCharacterRecognizerProvider, pageFileStorageProvider,
        pageProcessorProvider, textOrientationScannerProvider);
  }

  public static BusinessCardsImageProcessorImpl provideBusinessCardProcessor(
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    return new BusinessCardsImageProcessorImpl(opticalCharacterRecognizerProvider.get(),
        pageFileStorageProvider.get(), pageProcessorProvider.get(), textOrientationScannerProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; no dependency is resolved until get().
   */
  public static BusinessCardProcessorFactory create(
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    return new BusinessCardProcessorFactory(opticalCharacterRecognizerProvider, pageFileStorageProvider,
        pageProcessorProvider, textOrientationScannerProvider);
  }

  /**
   * Takes already resolved dependencies, so no Provider is consulted; argument order must match
   * the constructor.
   */
  public static BusinessCardsImageProcessorImpl newBusinessCardProcessor(
      OpticalCharacterRecognizer opticalCharacterRecognizer, PageFileStorage pageFileStorage,
      PageProcessor pageProcessor, TextOrientationScanner textOrientationScanner) {
    return new BusinessCardsImageProcessorImpl(opticalCharacterRecognizer, pageFileStorage, pageProcessor, textOrientationScanner);
  }
}
