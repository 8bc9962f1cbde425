/*
 * Fills the injectable fields of a BatchBarcodeCameraFragment from three providers. The permission
 * use case and camera presenter fields are set through the static helpers of the base camera
 * fragment's injector. The list presenter field is set through the internal batch fragment's
 * injector. Providers are only stored at construction and are read in injectMembers, so each
 * injection asks each provider for a value at that moment.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class BatchBarcodeCameraFragment_MembersInjector implements MembersInjector<BatchBarcodeCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider;

  private final Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider;

  public BatchBarcodeCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider,
      Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.barcodeCameraPresenterProvider = barcodeCameraPresenterProvider;
    this.batchBarcodeListPresenterProvider = batchBarcodeListPresenterProvider;
  }

  public static MembersInjector<BatchBarcodeCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider,
      Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider) {
    return new BatchBarcodeCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, barcodeCameraPresenterProvider, batchBarcodeListPresenterProvider);
  }

  /**
   * Fields are set in order: permission use case, camera presenter, then list presenter. A
   * provider that throws leaves the later fields unset while the earlier ones stay assigned.
   */
  @Override
  public void injectMembers(BatchBarcodeCameraFragment instance) {
    BaseBarcodeCameraFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    BaseBarcodeCameraFragment_MembersInjector.injectBarcodeCameraPresenter(instance, barcodeCameraPresenterProvider.get());
    // The batch fragment is passed where that helper takes the internal fragment type, which
    // compiles only because it is assignable to that type.
    InternalBatchBarcodeCameraFragment_MembersInjector.injectBatchBarcodeListPresenter(instance, batchBarcodeListPresenterProvider.get());
  }
}
