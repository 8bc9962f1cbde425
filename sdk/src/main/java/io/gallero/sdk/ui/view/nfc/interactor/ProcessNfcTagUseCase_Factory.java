/*
 * Builds ProcessNfcTagUseCase around a PassportNfcScanner taken from a provider. Each get()
 * fetches a scanner and constructs a new use case, so whether use cases share a scanner depends on
 * the provider. create() builds the factory and newInstance builds the use case directly.
 */
package io.gallero.sdk.ui.view.nfc.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner;

import javax.inject.Provider;

@DaggerGenerated
public final class ProcessNfcTagUseCase_Factory implements Factory<ProcessNfcTagUseCase> {
  private final Provider<PassportNfcScanner> passportNfcScannerProvider;

  public ProcessNfcTagUseCase_Factory(Provider<PassportNfcScanner> passportNfcScannerProvider) {
    this.passportNfcScannerProvider = passportNfcScannerProvider;
  }

  @Override
  public ProcessNfcTagUseCase get() {
    return newInstance(passportNfcScannerProvider.get());
  }

  public static ProcessNfcTagUseCase_Factory create(
      Provider<PassportNfcScanner> passportNfcScannerProvider) {
    return new ProcessNfcTagUseCase_Factory(passportNfcScannerProvider);
  }

  public static ProcessNfcTagUseCase newInstance(PassportNfcScanner passportNfcScanner) {
    return new ProcessNfcTagUseCase(passportNfcScanner);
  }
}
