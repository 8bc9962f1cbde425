/*
 * Builds SaveNfcPassportImageUseCase from providers of its file storage and its image writer. Each
 * get() asks both providers and returns a new use case built through newInstance. create() wraps
 * the two providers in a new factory.
 */
package io.gallero.sdk.ui.view.nfc.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistance.NfcPassportFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

@DaggerGenerated
public final class SaveNfcPassportImageUseCase_Factory implements Factory<SaveNfcPassportImageUseCase> {
  private final Provider<NfcPassportFileStorage> nfcPassportFileStorageProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public SaveNfcPassportImageUseCase_Factory(
      Provider<NfcPassportFileStorage> nfcPassportFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.nfcPassportFileStorageProvider = nfcPassportFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public SaveNfcPassportImageUseCase get() {
    // The storage provider is asked before the writer, matching the constructor's order. A new use
    // case is built on every call, even when the providers hand back shared instances.
    return newInstance(nfcPassportFileStorageProvider.get(), imageFileIOProcessorProvider.get());
  }

  public static SaveNfcPassportImageUseCase_Factory create(
      Provider<NfcPassportFileStorage> nfcPassportFileStorageProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new SaveNfcPassportImageUseCase_Factory(nfcPassportFileStorageProvider, imageFileIOProcessorProvider);
  }

  /**
   * Builds the use case from instances the caller already holds, without going through any
   * provider.
   */
  public static SaveNfcPassportImageUseCase newInstance(NfcPassportFileStorage nfcPassportFileStorage,
      ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveNfcPassportImageUseCase(nfcPassportFileStorage, imageFileIOProcessor);
  }
}
