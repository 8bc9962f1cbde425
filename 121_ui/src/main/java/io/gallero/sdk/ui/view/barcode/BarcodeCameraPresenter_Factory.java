/*
 * Builds BarcodeCameraPresenter objects for Dagger by keeping one Provider per constructor
 * argument and resolving them only when an instance is requested. create() wraps the five
 * providers without calling them. get() pulls one value from each provider and hands them to
 * newInstance(), which invokes the presenter constructor. Nothing is cached here, so every get()
 * call constructs a separate presenter; whether its dependencies are shared objects is decided by
 * the providers passed in.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BarcodeCameraPresenter_Factory implements Factory<BarcodeCameraPresenter> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private final Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  // The same session type is also supplied to BatchBarcodeListPresenter, so when this provider
  // returns a shared object both presenters work on one session.
  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public BarcodeCameraPresenter_Factory(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.saveBarcodeTakenPictureUseCaseProvider = saveBarcodeTakenPictureUseCaseProvider;
    this.saveBarcodePreviewFrameUseCaseProvider = saveBarcodePreviewFrameUseCaseProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public BarcodeCameraPresenter get() {
    // Arguments are resolved left to right in the order newInstance declares its parameters,
    // starting with the permission use case; if any provider throws, construction stops before a
    // presenter exists.
    return newInstance(checkCameraPermissionUseCaseProvider.get(), saveBarcodeTakenPictureUseCaseProvider.get(), saveBarcodePreviewFrameUseCaseProvider.get(), barcodeScanningSessionProvider.get(), navigatorProvider.get());
  }

  // Only stores the providers; no dependency is resolved until get() runs.
  public static BarcodeCameraPresenter_Factory create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new BarcodeCameraPresenter_Factory(checkCameraPermissionUseCaseProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, barcodeScanningSessionProvider, navigatorProvider);
  }

  // Skips the providers entirely, so a caller that already holds the five objects can build a
  // presenter directly.
  public static BarcodeCameraPresenter newInstance(
      CheckCameraPermissionUseCase checkCameraPermissionUseCase,
      SaveBarcodeTakenPictureUseCase saveBarcodeTakenPictureUseCase,
      SaveBarcodePreviewFrameUseCase saveBarcodePreviewFrameUseCase,
      BarcodeScanningSession barcodeScanningSession, Navigator navigator) {
    return new BarcodeCameraPresenter(checkCameraPermissionUseCase, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, navigator);
  }
}
