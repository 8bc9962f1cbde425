/*
 * Injects a LicensePlateScannerFragment's camera-permission use case, license plate scanner and
 * presenter. It passes each value to the matching static inject helper on
 * BaseLicensePlateScannerFragment_MembersInjector. Every injectMembers call asks each provider for
 * a value once.
 */
package io.gallero.sdk.ui.view.licenseplate;

import dagger.MembersInjector;

import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class LicensePlateScannerFragment_MembersInjector implements MembersInjector<LicensePlateScannerFragment> {
  /**
   * Providers are kept instead of values, so dependencies are fetched each time a fragment is
   * injected rather than when this injector is built.
   */
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<LicensePlateScanner> licensePlateScannerProvider;

  private final Provider<LicensePlateScannerPresenter> licensePlateScannerPresenterProvider;

  public LicensePlateScannerFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<LicensePlateScanner> licensePlateScannerProvider,
      Provider<LicensePlateScannerPresenter> licensePlateScannerPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.licensePlateScannerProvider = licensePlateScannerProvider;
    this.licensePlateScannerPresenterProvider = licensePlateScannerPresenterProvider;
  }

  /**
   * Builds the same injector as the constructor but returns it as the MembersInjector interface.
   */
  public static MembersInjector<LicensePlateScannerFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<LicensePlateScanner> licensePlateScannerProvider,
      Provider<LicensePlateScannerPresenter> licensePlateScannerPresenterProvider) {
    return new LicensePlateScannerFragment_MembersInjector(
        checkCameraPermissionUseCaseProvider,
        licensePlateScannerProvider,
        licensePlateScannerPresenterProvider);
  }

  /**
   * Members are set in order: permission use case, scanner, presenter. If a provider throws,
   * members after it stay unset.
   */
  @Override
  public void injectMembers(LicensePlateScannerFragment instance) {
    BaseLicensePlateScannerFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    BaseLicensePlateScannerFragment_MembersInjector.injectLicensePlateScanner(instance, licensePlateScannerProvider.get());
    BaseLicensePlateScannerFragment_MembersInjector.injectLicensePlateScannerPresenter(instance, licensePlateScannerPresenterProvider.get());
  }
}
