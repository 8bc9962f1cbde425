/*
 * Presenter for a text-scanning screen. It tracks camera permission and the flash setting, and
 * sends recognised text or cancel and permission actions to the navigator. resume creates the
 * state on first use and applies any flash or step setting stored earlier. It then links each
 * camera-open signal to a permission check. pause signals camera close, drops those subscriptions
 * and parks the permission use case until the next resume. Navigation targets are either the
 * string constants below or a TextDataScanned payload.
 */
package io.gallero.sdk.ui.view.generictext

import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.generictext.ITextDataScannerView.State
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

class TextDataScannerPresenter @Inject constructor(
    var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
    private val navigator: Navigator
) : CrossViewStatePresenter<State, ITextDataScannerView>(), ITextDataScannerView.Listener {

    private val subscriptions = CompositeDisposable()
    private var flashConfiguration: Boolean? = null
    private var stepConfiguration: TextDataScannerStep? = null
    /**
     * Holds the use case while paused, because pause nulls the active field and resume needs a
     * source to restore it from.
     */
    private var pausedCheckCameraPermissionUseCase: CheckCameraPermissionUseCase? = null

    override fun resume(view: ITextDataScannerView) {
        super.resume(view)
        view.setListener(this)
        checkCameraPermissionUseCase = checkCameraPermissionUseCase ?: pausedCheckCameraPermissionUseCase
        // Stored configuration reaches the state only here, when no state exists yet; a later
        // setFlashEnabled or setStep call does not change an existing state.
        if (state == null) {
            updateState(State.DEFAULT)
            flashConfiguration?.let {
                state?.flash?.onNext(it)
            }
            stepConfiguration?.let {
                state?.currentStep?.onNext(it)
            }
        }
        // Every cameraOpened emission runs a fresh permission check. A false result asks the
        // navigator to request permission, and both outcomes are published on
        // cameraPermissionGranted.
        state?.let { it ->
            it.cameraOpened
                .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                .subscribe { cameraPermissionGranted ->
                    if (!cameraPermissionGranted)
                        navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                    it.cameraPermissionGranted.onNext(cameraPermissionGranted)
                }.also { subscriptions.add(it) }
            // Emitted after subscribing so the check runs at once on this resume.
            it.cameraOpened.onNext(Signal.signal())
        }
    }

    override fun pause() {
        super.pause()
        state?.cameraClosed?.onNext(Signal.signal())
        subscriptions.clear()
        // Keeps the already parked instance if the active field is null, so repeated pauses do not
        // lose it.
        pausedCheckCameraPermissionUseCase = checkCameraPermissionUseCase ?: pausedCheckCameraPermissionUseCase
        checkCameraPermissionUseCase = null
    }

    /**
     * Only stored; it applies at the next resume that creates a new state.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        this.flashConfiguration = flashEnabled
    }

    fun setStep(step: TextDataScannerStep) {
        this.stepConfiguration = step
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun onCancelClicked() {
        this.subscriptions.clear()
        navigator.navigate(NAVIGATE_CANCEL_SNAPPING)
    }

    override fun onFlashClicked() {
        state?.let {
            // Inverts the current flash value, so true becomes false and false becomes true.
            it.flash.onNext(!it.flash.value)
        }
    }

    override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                result.value?.let { recognitionResult ->
                    if (recognitionResult.validationSuccessful && recognitionResult.rawText.isNotBlank()) {
                        state?.currentStep?.value?.stepTag?.let {
                            navigator.navigate(
                                TextDataScanned(
                                    TextDataScannerStepResult(
                                        it,
                                        recognitionResult.rawText,
                                        recognitionResult.confidenceValue
                                    )
                                )
                            )
                        }
                    }

                }
            }
            is FrameHandlerResult.Failure -> {
                // Subscriptions are cleared before leaving, so no further permission checks run.
                this.subscriptions.clear()
                navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
            }
        }
    }

    override fun cameraPermissionGranted() {
        this.state?.cameraPermissionGranted?.onNext(true)
    }

    override fun cameraPermissionDenied() {
        this.state?.cameraPermissionGranted?.onNext(false)
    }

    /**
     * Navigation payload carrying the step tag, raw text and confidence of an accepted scan.
     */
    data class TextDataScanned(val result: TextDataScannerStepResult)

    companion object {
        /**
         * String keys passed to navigator.navigate for each exit or permission action.
         */
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"

        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"

        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"

        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }
}
