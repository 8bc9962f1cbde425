/*
 * Drives the barcode camera screen: resume makes this object the view's listener, prepares the
 * shared state and ties each camera-opened signal to a permission check, whose result goes into
 * the state and, when denied, triggers a permission request. pause signals camera closed, drops
 * all subscriptions and clears the permission use case, which the next resume restores. View
 * callbacks map to navigator targets: cancel, settings, license failure, and a successful scan
 * wrapped in BarcodeScanned.
 */
package io.gallero.sdk.ui.view.barcode

import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

import javax.inject.Inject

/**
 * Gallero SDK
 * Barcode Scanner Module.
 *
 * Barcode camera view presenter. On a successful scan, it navigates with a {@link BarcodeScanned} result.
 */
class BarcodeCameraPresenter @Inject constructor(
        /**
         * Checks camera permission and sync with view
         */
        var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
        private val navigator: Navigator) : CrossViewStatePresenter<IBarcodeCameraView.State, IBarcodeCameraView>(), IBarcodeCameraView.Listener {

  companion object {

    const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
    const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"
    const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
    const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
  }

  private val subscriptions = CompositeDisposable()

  private var flashConfiguration: Boolean? = null
  /**
   * Constructor value kept so resume can restore the public use case after pause sets it to null.
   */
  private val initialCheckCameraPermissionUseCase = checkCameraPermissionUseCase

  data class BarcodeScanned(val result: BarcodeScanningResult)

  override fun resume(view: IBarcodeCameraView) {
    super.resume(view)
    view.setListener(this)
    if (checkCameraPermissionUseCase == null) {
      checkCameraPermissionUseCase = initialCheckCameraPermissionUseCase
    }
    /**
     * Only a fresh state gets the default values plus any flash setting stored by setFlashEnabled;
     * an existing state keeps its flash value.
     */
    if (state == null) {
      updateState(IBarcodeCameraView.State.DEFAULT)
      flashConfiguration?.let{
        (state as IBarcodeCameraView.State).flash.onNext(it)
      }
    }
    /**
     * Subscribing before the signal below lets this chain receive the opening of this resume.
     */
    subscriptions.add((state as IBarcodeCameraView.State).cameraOpened.flatMap {
      checkCameraPermissionUseCase?.checkCameraPermission()
    }.subscribe { cameraPermissionGranted  ->
      if(!cameraPermissionGranted) {
        navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
      }
      (state as IBarcodeCameraView.State).cameraPermissionGranted.onNext(cameraPermissionGranted)
    })
    (state as IBarcodeCameraView.State).cameraOpened.onNext(Signal.signal())
  }

  override fun pause() {
    super.pause()
    (state as IBarcodeCameraView.State).cameraClosed.onNext(Signal.signal())
    // clear, unlike dispose, leaves the container reusable for the next resume while stopping old
    // chains from firing twice.
    subscriptions.clear()
    this.checkCameraPermissionUseCase = null
  }

  override fun onCameraOpened() {
    // NOP
  }

  override fun onActivateCameraPermission() {
    navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
  }

  override fun onCancelClicked() {
    subscriptions.clear()
    navigator.navigate(NAVIGATE_CANCEL_SNAPPING)
  }

  override fun onFlashClicked() {
    val flash = (state as IBarcodeCameraView.State).flash
    // Toggles the current value, so flash must already hold one.
    flash.onNext(!flash.value!!)
  }

  override fun barcodeScanned(recognitionResult: BarcodeScanningResult?) {
    recognitionResult?.let {
      // Any other error code, or a null result, leads to no navigation.
      when {
        it.errorCode == BarcodeScanningResult.NO_ERROR -> navigator.navigate(BarcodeScanned(it))
        it.errorCode == BarcodeScanningResult.ERROR_LICENSE_INVALID -> navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
      }
    }
  }

  override fun checkCameraPermission() {
    // Does nothing while paused, since the use case is null then; the disposable joins
    // subscriptions so pause stops it.
    checkCameraPermissionUseCase?.checkCameraPermission()?.subscribe { cameraPermissionGranted ->
      if(!cameraPermissionGranted) {
        navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
      }
      (state as IBarcodeCameraView.State).cameraPermissionGranted.onNext(cameraPermissionGranted)
    }?.run {
      subscriptions.add(this)
    }
  }

  fun setFlashEnabled(flashEnabled: Boolean) {
    // Only read in resume when no state exists yet.
    this.flashConfiguration = flashEnabled
  }
}
