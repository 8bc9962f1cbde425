/*
 * Fills the injectable members of an already created IdCardCameraFragment under the Dagger
 * MembersInjector contract. The constructor or the static create factory stores four final
 * providers: the camera permission use case, the ID card scanner, the camera presenter and the
 * field list presenter. Each injectMembers call takes one value from every provider and passes it
 * to the matching static setter on BaseIdCardCameraFragment_MembersInjector, so the fields set
 * belong to the base fragment's injection logic.
 */
package io.gallero.sdk.ui.view.idcard;

import dagger.MembersInjector;

import io.gallero.sdk.idcardscanner.IdCardScanner;
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class IdCardCameraFragment_MembersInjector implements MembersInjector<IdCardCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<IdCardScanner> idCardScannerProvider;

  private final Provider<IdCardCameraPresenter> idCardCameraPresenterProvider;

  /**
   * The field list presenter type comes from the idcard.list subpackage.
   */
  private final Provider<IdCardFieldListPresenter> idCardFieldListPresenterProvider;

  public IdCardCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<IdCardScanner> idCardScannerProvider,
      Provider<IdCardCameraPresenter> idCardCameraPresenterProvider,
      Provider<IdCardFieldListPresenter> idCardFieldListPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.idCardScannerProvider = idCardScannerProvider;
    this.idCardCameraPresenterProvider = idCardCameraPresenterProvider;
    this.idCardFieldListPresenterProvider = idCardFieldListPresenterProvider;
  }

  /**
   * Static factory that only forwards its four providers, in the same order, to the constructor.
   */
  public static MembersInjector<IdCardCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<IdCardScanner> idCardScannerProvider,
      Provider<IdCardCameraPresenter> idCardCameraPresenterProvider,
      Provider<IdCardFieldListPresenter> idCardFieldListPresenterProvider) {
    return new IdCardCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, idCardScannerProvider, idCardCameraPresenterProvider, idCardFieldListPresenterProvider);
  }

  @Override
  public void injectMembers(IdCardCameraFragment instance) {
    // Every injectMembers call invokes get on each provider anew, in this fixed order, so
    // injecting the same fragment twice replaces all four members with whatever the providers
    // return at that time.
    BaseIdCardCameraFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    BaseIdCardCameraFragment_MembersInjector.injectIdCardScanner(instance, idCardScannerProvider.get());
    BaseIdCardCameraFragment_MembersInjector.injectIdCardCameraPresenter(instance, idCardCameraPresenterProvider.get());
    BaseIdCardCameraFragment_MembersInjector.injectIdCardFieldListPresenter(instance, idCardFieldListPresenterProvider.get());
  }
}
