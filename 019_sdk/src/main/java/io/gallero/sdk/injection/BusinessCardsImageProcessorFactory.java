/*
 * Builds the BusinessCardsImageProcessor binding by handing four dependencies to
 * SdkModule.provideBusinessCardsImageProcessor: an OpticalCharacterRecognizer, a PageFileStorage,
 * a PageProcessor and a TextOrientationScanner. Each comes from its own Provider and is resolved
 * at call time in that fixed order. get works through the stored providers, and provideInstance
 * works through providers passed in. Both end in a null check that throws NullPointerException
 * rather than return null.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

public final class BusinessCardsImageProcessorFactory
    implements Factory<BusinessCardsImageProcessor> {
  private final SdkModule module;

  /**
   * The four provider fields match the module method's parameters one to one, in the order they
   * are passed.
   */
  private final Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageProcessor> pageProcessorProvider;

  private final Provider<TextOrientationScanner> textOrientationScannerProvider;

  public BusinessCardsImageProcessorFactory(
      SdkModule module,
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    // Assignments only; the constructor neither calls nor checks any provider.
    this.module = module;
    this.opticalCharacterRecognizerProvider = opticalCharacterRecognizerProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageProcessorProvider = pageProcessorProvider;
    this.textOrientationScannerProvider = textOrientationScannerProvider;
  }

  @Override
  public BusinessCardsImageProcessor get() {
    // All four providers are invoked on each call and nothing is held between calls, so two gets
    // may return different processors if the providers or the module build new ones.
    return Preconditions.checkNotNull(
        module.provideBusinessCardsImageProcessor(
            opticalCharacterRecognizerProvider.get(),
            pageFileStorageProvider.get(),
            pageProcessorProvider.get(),
            textOrientationScannerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BusinessCardsImageProcessor provideInstance(
      SdkModule module,
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    // Resolves the given providers in the same order as get, so both paths see dependency side
    // effects in one sequence.
    return proxyProvideBusinessCardsImageProcessor(
        module,
        opticalCharacterRecognizerProvider.get(),
        pageFileStorageProvider.get(),
        pageProcessorProvider.get(),
        textOrientationScannerProvider.get());
  }

  public static BusinessCardsImageProcessorFactory create(
      SdkModule module,
      Provider<OpticalCharacterRecognizer> opticalCharacterRecognizerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageProcessor> pageProcessorProvider,
      Provider<TextOrientationScanner> textOrientationScannerProvider) {
    // Only captures the module and the four providers; building the processor waits for get or
    // provideInstance.
    return new BusinessCardsImageProcessorFactory(
        module,
        opticalCharacterRecognizerProvider,
        pageFileStorageProvider,
        pageProcessorProvider,
        textOrientationScannerProvider);
  }

  /**
   * Proxies {@link SdkModule#provideBusinessCardsImageProcessor(OpticalCharacterRecognizer,
   * PageFileStorage, PageProcessor, TextOrientationScanner)}.
   */
  public static BusinessCardsImageProcessor proxyProvideBusinessCardsImageProcessor(
      SdkModule instance,
      OpticalCharacterRecognizer opticalCharacterRecognizer,
      PageFileStorage pageFileStorage,
      PageProcessor pageProcessor,
      TextOrientationScanner textOrientationScanner) {
    // Throws NullPointerException with the message when the module yields null, so callers of the
    // static path never receive null.
    return Preconditions.checkNotNull(
        instance.provideBusinessCardsImageProcessor(
            opticalCharacterRecognizer,
            pageFileStorage,
            pageProcessor,
            textOrientationScanner),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
