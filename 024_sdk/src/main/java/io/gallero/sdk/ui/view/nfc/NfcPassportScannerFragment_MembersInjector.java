/*
 * Fills the injectable members of an already created NfcPassportScannerFragment under the Dagger
 * MembersInjector contract. Four providers, for the camera permission use case, the MRZ camera
 * presenter, the NFC passport presenter and the MRZ scanner, are fixed at construction.
 * injectMembers pulls one value from each provider and passes it to the matching static setter on
 * BaseNfcPassportFragment_MembersInjector, which holds the field logic for the base fragment.
 */
package io.gallero.sdk.ui.view.nfc;

import dagger.MembersInjector;

import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.mrz.MRZCameraPresenter;

import javax.inject.Provider;

public final class NfcPassportScannerFragment_MembersInjector implements MembersInjector<NfcPassportScannerFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  /**
   * The presenter type is imported from the mrz view package, not from this nfc package.
   */
  private final Provider<MRZCameraPresenter> mrzCameraPresenterProvider;

  private final Provider<NfcPassportPresenter> nfcPassportPresenterProvider;

  private final Provider<MRZScanner> mrzScannerProvider;

  public NfcPassportScannerFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MRZCameraPresenter> mrzCameraPresenterProvider,
      Provider<NfcPassportPresenter> nfcPassportPresenterProvider,
      Provider<MRZScanner> mrzScannerProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.mrzCameraPresenterProvider = mrzCameraPresenterProvider;
    this.nfcPassportPresenterProvider = nfcPassportPresenterProvider;
    this.mrzScannerProvider = mrzScannerProvider;
  }

  /**
   * Static factory with the constructor's argument order; callers must pass the providers in
   * exactly this sequence, because all four are plain Provider types and a swap fails only at type
   * level when the generics differ.
   */
  public static MembersInjector<NfcPassportScannerFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MRZCameraPresenter> mrzCameraPresenterProvider,
      Provider<NfcPassportPresenter> nfcPassportPresenterProvider,
      Provider<MRZScanner> mrzScannerProvider) {
    return new NfcPassportScannerFragment_MembersInjector(checkCameraPermissionUseCaseProvider, mrzCameraPresenterProvider, nfcPassportPresenterProvider, mrzScannerProvider);
  }

  @Override
  public void injectMembers(NfcPassportScannerFragment instance) {
    // Each provider's get is called once per injectMembers call, in the listed order: permission
    // use case, MRZ presenter, NFC presenter, then scanner.
    BaseNfcPassportFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    BaseNfcPassportFragment_MembersInjector.injectMrzCameraPresenter(instance, mrzCameraPresenterProvider.get());
    BaseNfcPassportFragment_MembersInjector.injectNfcPassportPresenter(instance, nfcPassportPresenterProvider.get());
    BaseNfcPassportFragment_MembersInjector.injectMrzScanner(instance, mrzScannerProvider.get());
  }
}
