/*
 * Assembles a BusinessCardsImageProcessor from four collaborators: an OpticalCharacterRecognizer,
 * a PageFileStorage, a PageProcessor and a TextOrientationScanner. get() pulls one value from each
 * provider and passes them to GalleroSdkModule.providesBusinessCardsProcessor through the static
 * method below, which rejects a null result. Nothing is cached here, so every get() call resolves
 * all four providers and invokes the module method anew.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesBusinessCardsProcessorFactory implements Factory<BusinessCardsImageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageProcessor> pageProcessorProvider;

  private final Provider<TextOrientationScanner> textOrientationScannerProvider;

  public GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(GalleroSdkModule module,
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    this.module = module;
    this.opticalCharacterRecognizerProvider = opticalCharacterRecognizerProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageProcessorProvider = pageProcessorProvider;
    this.textOrientationScannerProvider = textOrientationScannerProvider;
  }

  @Override
  public BusinessCardsImageProcessor get() {
    // Providers are resolved left to right in the order the module method takes them; if any one
    // throws, the later providers are not touched and no processor is built.
    return providesBusinessCardsProcessor(module, opticalCharacterRecognizerProvider.get(), pageFileStorageProvider.get(), pageProcessorProvider.get(), textOrientationScannerProvider.get());
  }

  // Wraps the constructor; the providers are stored, not called, so nothing is resolved until
  // get() runs.
  public static GalleroSdkModule_ProvidesBusinessCardsProcessorFactory create(GalleroSdkModule module,
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    return new GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(module, opticalCharacterRecognizerProvider, pageFileStorageProvider, pageProcessorProvider, textOrientationScannerProvider);
  }

  // Callable without a factory instance when all four dependencies are already resolved; a null
  // return from the module method surfaces here as a NullPointerException rather than as a null
  // processor.
  public static BusinessCardsImageProcessor providesBusinessCardsProcessor(GalleroSdkModule instance,
      OpticalCharacterRecognizer opticalCharacterRecognizer, PageFileStorage pageFileStorage,
      PageProcessor pageProcessor, TextOrientationScanner textOrientationScanner) {
    return Preconditions.checkNotNullFromProvides(instance.providesBusinessCardsProcessor(opticalCharacterRecognizer, pageFileStorage, pageProcessor, textOrientationScanner));
  }
}
