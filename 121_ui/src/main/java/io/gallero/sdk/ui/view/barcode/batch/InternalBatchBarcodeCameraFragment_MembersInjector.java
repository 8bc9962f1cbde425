/*
 * Sets the three injected fields of an InternalBatchBarcodeCameraFragment that already exists. The
 * two fields declared by BaseBarcodeCameraFragment are written through that class's injector
 * helpers, and only the batch list presenter field is assigned here. This keeps the base class's
 * field assignments in one place. Providers are read on each injectMembers call, so every
 * injection receives whatever those providers return at that moment.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.view.barcode.BarcodeCameraPresenter;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InternalBatchBarcodeCameraFragment_MembersInjector implements MembersInjector<InternalBatchBarcodeCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider;

  // Extra dependency that only this subclass needs; the first two providers mirror the base
  // injector's.
  private final Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider;

  public InternalBatchBarcodeCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider,
      Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.barcodeCameraPresenterProvider = barcodeCameraPresenterProvider;
    this.batchBarcodeListPresenterProvider = batchBarcodeListPresenterProvider;
  }

  public static MembersInjector<InternalBatchBarcodeCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<BarcodeCameraPresenter> barcodeCameraPresenterProvider,
      Provider<BatchBarcodeListPresenter> batchBarcodeListPresenterProvider) {
    return new InternalBatchBarcodeCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, barcodeCameraPresenterProvider, batchBarcodeListPresenterProvider);
  }

  @Override
  public void injectMembers(InternalBatchBarcodeCameraFragment instance) {
    // Base-class fields are filled first, in the same order the base injector uses, before the
    // subclass field; a provider that throws leaves the later fields unset.
    BaseBarcodeCameraFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    BaseBarcodeCameraFragment_MembersInjector.injectBarcodeCameraPresenter(instance, barcodeCameraPresenterProvider.get());
    injectBatchBarcodeListPresenter(instance, batchBarcodeListPresenterProvider.get());
  }

  // Public and static like the base helpers, so an injector for a further subclass could reuse it;
  // the field must be non-private because it is assigned directly.
  @InjectedFieldSignature("io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeCameraFragment.batchBarcodeListPresenter")
  public static void injectBatchBarcodeListPresenter(InternalBatchBarcodeCameraFragment instance,
      BatchBarcodeListPresenter batchBarcodeListPresenter) {
    instance.batchBarcodeListPresenter = batchBarcodeListPresenter;
  }
}
