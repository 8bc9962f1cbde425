/*
 * Builds SaveBarcodeTakenPictureUseCase for Dagger from a provider of BarcodeFileStorage. get()
 * fetches a storage instance each time it is called and hands it to newInstance, which calls the
 * use case constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.BarcodeFileStorage;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SaveBarcodeTakenPictureUseCase_Factory implements Factory<SaveBarcodeTakenPictureUseCase> {
  private final Provider<BarcodeFileStorage> barcodeFileStorageProvider;

  public SaveBarcodeTakenPictureUseCase_Factory(
      Provider<BarcodeFileStorage> barcodeFileStorageProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
  }

  @Override
  public SaveBarcodeTakenPictureUseCase get() {
    // Every call creates a new use case; whether the storage is shared depends on the provider's
    // scope.
    return newInstance(barcodeFileStorageProvider.get());
  }

  public static SaveBarcodeTakenPictureUseCase_Factory create(
      Provider<BarcodeFileStorage> barcodeFileStorageProvider) {
    return new SaveBarcodeTakenPictureUseCase_Factory(barcodeFileStorageProvider);
  }

  /**
   * Lets callers construct the use case directly from a storage object they already hold.
   */
  public static SaveBarcodeTakenPictureUseCase newInstance(BarcodeFileStorage barcodeFileStorage) {
    return new SaveBarcodeTakenPictureUseCase(barcodeFileStorage);
  }
}
