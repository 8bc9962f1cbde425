/*
 * Fills the injectable fields of a BatchBarcodeCameraFragment from three providers given at
 * construction. injectMembers reuses the two setters on BaseBarcodeCameraFragment_MembersInjector
 * for the permission use case and the camera presenter, then calls the setter on
 * InternalBatchBarcodeCameraFragment_MembersInjector for the list presenter. Each value comes from
 * one get() on its provider per injection, in that order.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode.batch;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListPresenter;
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class BatchBarcodeCameraFragment_MembersInjector implements MembersInjector<BatchBarcodeCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider;

  /**
   * Source of the list presenter, which, unlike the other two values, is assigned through
   * InternalBatchBarcodeCameraFragment_MembersInjector.
   */
  private final Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider;

  public BatchBarcodeCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider,
      Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.barcodeCameraPresenterProvider = barcodeCameraPresenterProvider;
    this.batchBarcodeListPresenterProvider = batchBarcodeListPresenterProvider;
  }

  /**
   * Does the same as the constructor; no provider is checked or called until injectMembers runs.
   */
  public static MembersInjector<BatchBarcodeCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider,
      Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider) {
    return new BatchBarcodeCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, barcodeCameraPresenterProvider, batchBarcodeListPresenterProvider);
  }

  @Override
  public void injectMembers(BatchBarcodeCameraFragment instance) {
    BaseBarcodeCameraFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    BaseBarcodeCameraFragment_MembersInjector.injectBarcodeCameraPresenter(instance, barcodeCameraPresenterProvider.get());
    // Runs last, so if an earlier provider's get() throws, the list presenter stays unset while
    // the fields assigned before the failure keep their values.
    InternalBatchBarcodeCameraFragment_MembersInjector.injectBatchBarcodeListPresenter(instance, batchBarcodeListPresenterProvider.get());
  }
}
