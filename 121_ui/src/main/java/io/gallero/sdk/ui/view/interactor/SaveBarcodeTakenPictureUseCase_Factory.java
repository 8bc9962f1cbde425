/*
 * Builds SaveBarcodeTakenPictureUseCase objects for Dagger's dependency graph. The two providers
 * are held unresolved until get() is called. At that point each provider is asked for a value, and
 * both values are passed to newInstance, which calls the use case constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

@DaggerGenerated
public final class SaveBarcodeTakenPictureUseCase_Factory implements Factory<SaveBarcodeTakenPictureUseCase> {
  private final Provider<BarcodeFileStorage> barcodeFileStorageProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public SaveBarcodeTakenPictureUseCase_Factory(
      Provider<BarcodeFileStorage> barcodeFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public SaveBarcodeTakenPictureUseCase get() {
    // Each call queries both providers again and constructs a new use case, so this factory caches
    // nothing itself. Arguments follow the constructor's order, storage before processor.
    return newInstance(barcodeFileStorageProvider.get(), imageFileIOProcessorProvider.get());
  }

  /**
   * Only wraps the providers; neither is resolved here.
   */
  public static SaveBarcodeTakenPictureUseCase_Factory create(
      Provider<BarcodeFileStorage> barcodeFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new SaveBarcodeTakenPictureUseCase_Factory(barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }

  public static SaveBarcodeTakenPictureUseCase newInstance(BarcodeFileStorage barcodeFileStorage,
      ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveBarcodeTakenPictureUseCase(barcodeFileStorage, imageFileIOProcessor);
  }
}
