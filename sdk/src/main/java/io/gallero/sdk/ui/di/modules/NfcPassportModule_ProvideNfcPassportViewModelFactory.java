/*
 * Supplies the NFC passport ViewModel to Dagger by handing six inputs to NfcPassportModule's
 * provideNfcPassportViewModel. The inputs are the NFC state check, tag processing and image saving
 * use cases, a photo save callback, an MrzScanner and a dispatchers provider. The component
 * creates this factory once with the module and six providers. Each get call pulls a value from
 * every provider and calls the static method, which fails on a null result.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui.view.nfc.PassportPhotoSaveCallback;
import io.gallero.sdk.ui.view.nfc.interactor.CheckNfcStateUseCase;
import io.gallero.sdk.ui.view.nfc.interactor.ProcessNfcTagUseCase;
import io.gallero.sdk.ui.view.nfc.interactor.SaveNfcPassportImageUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NfcPassportModule_ProvideNfcPassportViewModelFactory implements Factory<ViewModel> {
  // Module that performs the construction. This factory adds nothing of its own beyond fetching
  // inputs and the null check.
  private final NfcPassportModule module;

  private final Provider<CheckNfcStateUseCase> checkNfcStateUseCaseProvider;

  private final Provider<ProcessNfcTagUseCase> processNfcTagUseCaseProvider;

  private final Provider<SaveNfcPassportImageUseCase> saveNfcPassportImageUseCaseProvider;

  private final Provider<PassportPhotoSaveCallback> passportPhotoSaveCallbackProvider;

  private final Provider<MrzScanner> mrzScannerProvider;

  // A javax.inject.Provider of IDispatchersProvider, so its get yields the dispatchers object
  // itself, which is what the module receives.
  private final Provider<IDispatchersProvider> dispatchersProvider;

  public NfcPassportModule_ProvideNfcPassportViewModelFactory(NfcPassportModule module,
      Provider<CheckNfcStateUseCase> checkNfcStateUseCaseProvider,
      Provider<ProcessNfcTagUseCase> processNfcTagUseCaseProvider,
      Provider<SaveNfcPassportImageUseCase> saveNfcPassportImageUseCaseProvider,
      Provider<PassportPhotoSaveCallback> passportPhotoSaveCallbackProvider,
      Provider<MrzScanner> mrzScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.checkNfcStateUseCaseProvider = checkNfcStateUseCaseProvider;
    this.processNfcTagUseCaseProvider = processNfcTagUseCaseProvider;
    this.saveNfcPassportImageUseCaseProvider = saveNfcPassportImageUseCaseProvider;
    this.passportPhotoSaveCallbackProvider = passportPhotoSaveCallbackProvider;
    this.mrzScannerProvider = mrzScannerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are called in parameter order: check, process, save, callback, scanner,
    // dispatchers. Whether each call gives a new object depends on how each input is bound. If any
    // provider throws, the module is never reached.
    return provideNfcPassportViewModel(module, checkNfcStateUseCaseProvider.get(), processNfcTagUseCaseProvider.get(), saveNfcPassportImageUseCaseProvider.get(), passportPhotoSaveCallbackProvider.get(), mrzScannerProvider.get(), dispatchersProvider.get());
  }


  public static NfcPassportModule_ProvideNfcPassportViewModelFactory create(NfcPassportModule module,
      Provider<CheckNfcStateUseCase> checkNfcStateUseCaseProvider,
      Provider<ProcessNfcTagUseCase> processNfcTagUseCaseProvider,
      Provider<SaveNfcPassportImageUseCase> saveNfcPassportImageUseCaseProvider,
      Provider<PassportPhotoSaveCallback> passportPhotoSaveCallbackProvider,
      Provider<MrzScanner> mrzScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new NfcPassportModule_ProvideNfcPassportViewModelFactory(module, checkNfcStateUseCaseProvider, processNfcTagUseCaseProvider, saveNfcPassportImageUseCaseProvider, passportPhotoSaveCallbackProvider, mrzScannerProvider, dispatchersProvider);
  }


  // Callable without an instance of this factory when all six inputs are already at hand. It still
  // applies the same not-null check to the module's result.
  public static ViewModel provideNfcPassportViewModel(NfcPassportModule instance,
      CheckNfcStateUseCase checkNfcStateUseCase, ProcessNfcTagUseCase processNfcTagUseCase,
      SaveNfcPassportImageUseCase saveNfcPassportImageUseCase,
      PassportPhotoSaveCallback passportPhotoSaveCallback, MrzScanner mrzScanner,
      IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideNfcPassportViewModel(checkNfcStateUseCase, processNfcTagUseCase, saveNfcPassportImageUseCase, passportPhotoSaveCallback, mrzScanner, dispatchersProvider));
  }

}
