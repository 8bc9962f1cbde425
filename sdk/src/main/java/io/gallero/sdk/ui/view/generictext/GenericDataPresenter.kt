/*
 * Drives the generic text scanner screen by reacting to view callbacks and frame results, updating
 * a shared view state, and sending events to a Navigator, which GenericDataNavigator turns into
 * activity actions. On resume it creates the default state if none exists, applies the flash and
 * step values set earlier, and wires camera opening to a camera permission check. Pause tears this
 * wiring down and parks the permission use case until the next resume. A validated scan success
 * and a license failure each end in navigation.
 */
package io.gallero.sdk.ui.view.generictext

import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.generictext.entity.GenericDataScannerStep
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject
import kotlinx.coroutines.rx2.asFlowable

/**
 * Presenter that handles the generic text scanner logic and navigates via the `Navigator`.
 */
class GenericDataPresenter @Inject constructor(
    useCase: CheckCameraPermissionUseCase?,
    private val navigator: Navigator
) : CrossViewStatePresenter<IGenericDataCameraView.State, IGenericDataCameraView>(), IGenericDataCameraView.Listener {

    private val subscriptions = CompositeDisposable()

    var checkCameraPermissionUseCase = useCase

    /**
     * Holds the use case while paused, because pause nulls checkCameraPermissionUseCase and resume
     * restores it from here.
     */
    private var pausedCheckCameraPermissionUseCase: CheckCameraPermissionUseCase? = null

    private var flashConfiguration: Boolean? = null
    private var stepConfiguration: GenericDataScannerStep? = null

    override fun resume(view: IGenericDataCameraView) {
        super.resume(view)
        view.setListener(this)
        // Flash and step settings are applied only when no state exists yet, so setFlashEnabled
        // and setStep must run before that first resume to take effect.
        if (state == null) {
            updateState(IGenericDataCameraView.State.DEFAULT)
            flashConfiguration?.let { state!!.flash.onNext(it) }
            stepConfiguration?.let { state!!.currentStep.onNext(it) }
        }
        if (checkCameraPermissionUseCase == null) {
            checkCameraPermissionUseCase = pausedCheckCameraPermissionUseCase
        }
        // A false result from the check both asks the navigator to request the permission and is
        // pushed to cameraPermissionGranted; a true result is only pushed.
        subscriptions.add(state!!.cameraOpened
            .flatMap { checkCameraPermissionUseCase?.checkCameraPermission()?.asFlowable() }
            .subscribe {
                if (!it) {
                    navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                }
                state!!.cameraPermissionGranted.onNext(it)
            }
        )
        // This is emitted after subscribing, so the signal drives the permission check wired just
        // above.
        state!!.cameraOpened.onNext(Signal.signal())

    }

    override fun pause() {
        super.pause()
        state!!.cameraClosed.onNext(Signal.signal())
        // Dropping subscriptions here stops permission checks until resume subscribes again.
        subscriptions.clear()
        if (checkCameraPermissionUseCase != null) {
            pausedCheckCameraPermissionUseCase = checkCameraPermissionUseCase
        }
        checkCameraPermissionUseCase = null
    }

    override fun onCameraOpened() {
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun onCancelClicked() {
        subscriptions.clear()
        navigator.navigate(NAVIGATE_CANCEL_SNAPPING)
    }

    override fun onFlashClicked() {
        // Toggles the flash; the !! requires flash to already hold a value.
        state!!.flash.let { it.onNext(!it.value!!) }
    }

    override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                // Successful frames with a null result, or with a result that failed validation,
                // are ignored and cause no navigation.
                if (result.value != null && result.value!!.validationSuccessful) {
                    navigator.navigate(GenericTextScanned(result.value!!))
                }
            }
            is FrameHandlerResult.Failure -> {
                // A license failure clears subscriptions before leaving the scanner.
                subscriptions.clear()
                navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
            }
        }
    }

    override fun cameraPermissionGranted() {
        state!!.cameraPermissionGranted.onNext(true)
    }

    override fun cameraPermissionDenied() {
        state!!.cameraPermissionGranted.onNext(false)
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flashConfiguration = flashEnabled
    }

    fun setStep(step: GenericDataScannerStep) {
        stepConfiguration = step
    }

    data class GenericTextScanned(val genericTextRecognitionResult: GenericTextRecognitionResult)

    companion object {
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"
        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }
}
