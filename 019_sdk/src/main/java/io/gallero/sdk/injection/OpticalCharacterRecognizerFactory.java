/*
 * Supplies an OpticalCharacterRecognizer built by SdkModule.provideOpticalCharacterRecognizer from
 * six collaborators: SapManager, TextRecognition, PageFactory, BlobManager, PageFileStorage and
 * PageStoreStrategy. get() passes the stored providers to proxyProvideOpticalCharacterRecognizer,
 * which fetches one instance from each. provideOpticalCharacterRecognizer then invokes the module
 * and checks the result for null. The fields are final and never reassigned, so every get() draws
 * on the same providers.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.persistence.PageFactory;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class OpticalCharacterRecognizerFactory implements Factory<OpticalCharacterRecognizer> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<TextRecognition> textRecognitionProvider;

  private final Provider<PageFactory> pageFactoryProvider;

  private final Provider<BlobManager> blobManagerProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  /**
   * Only records the six providers and calls none of them, so a failing provider surfaces on the
   * first get() rather than at construction.
   */
  public OpticalCharacterRecognizerFactory(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<TextRecognition> textRecognitionProvider,
      Provider<PageFactory> pageFactoryProvider, Provider<BlobManager> blobManagerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.textRecognitionProvider = textRecognitionProvider;
    this.pageFactoryProvider = pageFactoryProvider;
    this.blobManagerProvider = blobManagerProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  /**
   * Providers are read in parameter order, SapManager through PageStoreStrategy. For example, if
   * the third (PageFactory) throws, SapManager and TextRecognition are already resolved.
   * BlobManager, PageFileStorage, PageStoreStrategy and the module are never reached.
   */
  public static OpticalCharacterRecognizer proxyProvideOpticalCharacterRecognizer(SdkModule instance,
      Provider<SapManager> sapManagerProvider,
      Provider<TextRecognition> textRecognitionProvider, Provider<PageFactory> pageFactoryProvider,
      Provider<BlobManager> blobManagerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return provideOpticalCharacterRecognizer(instance, sapManagerProvider.get(), textRecognitionProvider.get(), pageFactoryProvider.get(), blobManagerProvider.get(), pageFileStorageProvider.get(), pageStoreStrategyProvider.get());
  }

  /**
   * Same as calling the constructor with these arguments in the same order.
   */
  public static OpticalCharacterRecognizerFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<TextRecognition> textRecognitionProvider,
      Provider<PageFactory> pageFactoryProvider, Provider<BlobManager> blobManagerProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new OpticalCharacterRecognizerFactory(module, sapManagerProvider, textRecognitionProvider, pageFactoryProvider, blobManagerProvider, pageFileStorageProvider, pageStoreStrategyProvider);
  }

  public static OpticalCharacterRecognizer provideOpticalCharacterRecognizer(SdkModule instance,
      SapManager sapManager, TextRecognition textRecognition, PageFactory pageFactory,
      BlobManager blobManager, PageFileStorage pageFileStorage,
      PageStoreStrategy pageStoreStrategy) {
    // A null from the module is reported as a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideOpticalCharacterRecognizer(sapManager, textRecognition, pageFactory, blobManager, pageFileStorage, pageStoreStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call resolves all six dependencies and asks the module again; no recognizer is cached
   * here.
   */
  @Override
  public OpticalCharacterRecognizer get() {
    return proxyProvideOpticalCharacterRecognizer(module, sapManagerProvider, textRecognitionProvider, pageFactoryProvider, blobManagerProvider, pageFileStorageProvider, pageStoreStrategyProvider);
  }
}
