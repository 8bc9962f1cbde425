/*
 * Builds SaveIdCardImagesUseCase objects from a file storage and an image file processor. Each get
 * call asks both providers for a value and passes them to newInstance. newInstance calls the
 * constructor directly and can be used without Dagger.
 */
package io.gallero.sdk.ui.view.idcard.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistance.IdCardFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

@DaggerGenerated
public final class SaveIdCardImagesUseCase_Factory implements Factory<SaveIdCardImagesUseCase> {
  private final Provider<IdCardFileStorage> idCardFileStorageProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public SaveIdCardImagesUseCase_Factory(Provider<IdCardFileStorage> idCardFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.idCardFileStorageProvider = idCardFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  /**
   * Storage is fetched before the processor, in the order of the constructor's parameters. Each
   * call returns a new use case, whatever the scope of its two dependencies.
   */
  @Override
  public SaveIdCardImagesUseCase get() {
    return newInstance(idCardFileStorageProvider.get(), imageFileIOProcessorProvider.get());
  }

  public static SaveIdCardImagesUseCase_Factory create(
      Provider<IdCardFileStorage> idCardFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new SaveIdCardImagesUseCase_Factory(idCardFileStorageProvider, imageFileIOProcessorProvider);
  }

  public static SaveIdCardImagesUseCase newInstance(IdCardFileStorage idCardFileStorage,
      ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveIdCardImagesUseCase(idCardFileStorage, imageFileIOProcessor);
  }
}
