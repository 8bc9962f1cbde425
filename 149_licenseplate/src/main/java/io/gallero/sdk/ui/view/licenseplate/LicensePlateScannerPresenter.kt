/*
 * Drives the license plate scanner screen: it keeps camera permission, flash and scan outcomes in
 * the shared view state and turns them into navigator destinations. On resume it creates default
 * state if none exists, subscribes to camera-open signals and emits one so the permission check
 * runs. On pause it signals camera close and drops subscriptions. Scan callbacks either navigate
 * with the result or cancel.
 */
package io.gallero.sdk.ui.view.licenseplate

import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import javax.inject.Inject

class LicensePlateScannerPresenter @Inject constructor(
    var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
    val navigator: Navigator
) : CrossViewStatePresenter<ILicensePlateScannerView.State, ILicensePlateScannerView>(), ILicensePlateScannerView.Listener {

    /**
     * Holds the permission-check subscription for one resume-pause cycle; clear() rather than
     * dispose() lets it accept new subscriptions on the next resume.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Null means no preset. It is read only when state is first created, so setFlashEnabled has an
     * effect only before that first resume.
     */
    private var flashConfiguration: Boolean? = null

    /** Navigation destinations */
    companion object {
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"
        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }

    /**
     * Navigation destination that carries the scan data as an object rather than one of the string
     * constants.
     */
    data class LicensePlateScanned(val result: LicensePlateScannerResult)

    override fun resume(view: ILicensePlateScannerView) {
        super.resume(view)
        view.setListener(this)

        // Fresh state: start from defaults and apply any preconfigured flash setting
        if (state == null) {
            updateState(ILicensePlateScannerView.State.DEFAULT)
            flashConfiguration?.let { state?.flash?.onNext(it) }
        }

        /**
         * The subscription is added before the signal is emitted, so the permission check sees
         * this resume's signal.
         */
        state?.let {
            subscriptions.add(
                it.cameraOpened
                    .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                    .subscribe { cameraPermissionGranted ->
                        if (!cameraPermissionGranted)
                            // A denial both requests permission and pushes false into the state.
                            navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                        it.cameraPermissionGranted.onNext(cameraPermissionGranted)
                    }
            )
            it.cameraOpened.onNext(Signal.signal())
        }
    }


    override fun pause() {
        super.pause()
        state?.cameraClosed?.onNext(Signal.signal())
        // Clearing here stops permission results from arriving while paused; resume subscribes
        // again.
        subscriptions.clear()
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun onCancelClicked() {
        subscriptions.clear()
        navigator.navigate(NAVIGATE_CANCEL_SNAPPING)
    }

    override fun onFlashClicked() {
        // Flips the current flash value held in the state.
        state?.let { it.flash.onNext(!it.flash.value) }
    }

    override fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>) {
        if (result is FrameHandlerResult.Success) {
            val recognitionResult = result.value
            // A success whose value is null, fails validation or has a blank raw string navigates
            // nowhere.
            if (recognitionResult != null && recognitionResult.validationSuccessful && recognitionResult.rawString.isNotBlank()) {
                navigator.navigate(
                    LicensePlateScanned(
                        LicensePlateScannerResult(
                            recognitionResult.rawString,
                            recognitionResult.countryCode,
                            recognitionResult.licensePlate,
                            recognitionResult.confidenceValue
                        )
                    )
                )
            }
        } else if (result is FrameHandlerResult.Failure) {
            // Subscriptions are cleared before leaving, as in onCancelClicked.
            subscriptions.clear()
            navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
        }
    }

    override fun cameraPermissionGranted() {
        state?.cameraPermissionGranted?.onNext(true)
    }

    override fun cameraPermissionDenied() {
        state?.cameraPermissionGranted?.onNext(false)
    }

    /**
     * Stores the flag until state is created.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        this.flashConfiguration = flashEnabled
    }
}
