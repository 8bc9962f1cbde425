/*
 * Sets four fields of a BaseIdCardCameraFragment from Dagger providers. The constructor or create
 * stores one Provider per field. injectMembers then asks each provider for a value and hands it to
 * a static setter that writes that field. The static setters can also be called on their own to
 * set one field from a ready value. Each field is written directly as instance.field, so it must
 * be visible from this package.
 */
package io.gallero.sdk.ui.view.idcard;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.idcardscanner.IdCardScanner;
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class BaseIdCardCameraFragment_MembersInjector implements MembersInjector<BaseIdCardCameraFragment> {
  /**
   * Providers are kept instead of values, so each injectMembers call asks them again. Whether two
   * fragments get the same scanner or presenter objects depends on how each provider is scoped.
   */
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<IdCardScanner> idCardScannerProvider;

  private final Provider<IdCardCameraPresenter> idCardCameraPresenterProvider;

  private final Provider<IdCardFieldListPresenter> idCardFieldListPresenterProvider;

  public BaseIdCardCameraFragment_MembersInjector(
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
   * Does the same as the constructor but returns the MembersInjector interface type, which is the
   * form callers pass around.
   */
  public static MembersInjector<BaseIdCardCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<IdCardScanner> idCardScannerProvider,
      Provider<IdCardCameraPresenter> idCardCameraPresenterProvider,
      Provider<IdCardFieldListPresenter> idCardFieldListPresenterProvider) {
    return new BaseIdCardCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, idCardScannerProvider, idCardCameraPresenterProvider, idCardFieldListPresenterProvider);
  }

  @Override
  public void injectMembers(BaseIdCardCameraFragment instance) {
    // Fields are filled one at a time in this order: permission use case, scanner, camera
    // presenter, field list presenter. If a provider's get throws, the fields before it are
    // already set and the ones after it stay unassigned.
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectIdCardScanner(instance, idCardScannerProvider.get());
    injectIdCardCameraPresenter(instance, idCardCameraPresenterProvider.get());
    injectIdCardFieldListPresenter(instance, idCardFieldListPresenterProvider.get());
  }

  /**
   * The annotation string names the target field by its fully qualified name, so it must be
   * changed if the field in BaseIdCardCameraFragment is renamed or moved.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.idcard.BaseIdCardCameraFragment.checkCameraPermissionUseCase")
  public static void injectCheckCameraPermissionUseCase(BaseIdCardCameraFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.idcard.BaseIdCardCameraFragment.idCardScanner")
  public static void injectIdCardScanner(BaseIdCardCameraFragment instance,
      IdCardScanner idCardScanner) {
    instance.idCardScanner = idCardScanner;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.idcard.BaseIdCardCameraFragment.idCardCameraPresenter")
  public static void injectIdCardCameraPresenter(BaseIdCardCameraFragment instance,
      IdCardCameraPresenter idCardCameraPresenter) {
    instance.idCardCameraPresenter = idCardCameraPresenter;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.idcard.BaseIdCardCameraFragment.idCardFieldListPresenter")
  public static void injectIdCardFieldListPresenter(BaseIdCardCameraFragment instance,
      IdCardFieldListPresenter idCardFieldListPresenter) {
    instance.idCardFieldListPresenter = idCardFieldListPresenter;
  }
}
