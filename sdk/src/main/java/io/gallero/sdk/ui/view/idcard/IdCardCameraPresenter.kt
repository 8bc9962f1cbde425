/*
 * On each resume the presenter attaches itself as the view's listener, creates the state only if
 * none exists yet, forwards the permission stream to the scanning session, and starts a coroutine
 * that collects the permission check. On pause it sends the camera-closed signal, drops its Rx
 * subscriptions and cancels its coroutines, so the next resume subscribes again. Navigation goes
 * out as string events that IdCardCameraNavigator matches.
 */
package io.gallero.sdk.ui.view.idcard

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Presenter of the ID card screen's camera view: checks the camera permission when the camera view resumes, keeps
 * the flash state, hands each recognized card to the [IdCardScanningSession] (which the field list reads) and
 * navigates on cancel, on a refused licence and for the camera permission.
 */
class IdCardCameraPresenter @Inject constructor(
    private var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
    private val navigator: Navigator,
    private val idCardScanningSession: IdCardScanningSession,
) : CrossViewStatePresenter<IIdCardCameraView.State, IIdCardCameraView>(), IIdCardCameraView.Listener {

    /**
     * Filled on each resume and cleared on pause, on cancel and on a licence failure.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Runs on the main dispatcher. Pause cancels only the children, so the parent Job stays usable
     * for later resumes.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Null means flash was never configured. The value is read only when a new state is created.
     */
    private var flashConfiguration: Boolean? = null

    /**
     * This lets the use case arrive after construction. If it is still null at resume, the
     * permission check is skipped.
     */
    fun setCheckCameraPermissionUseCase(checkCameraPermissionUseCase: CheckCameraPermissionUseCase) {
        this.checkCameraPermissionUseCase = checkCameraPermissionUseCase
    }

    override fun resume(view: IIdCardCameraView) {
        super.resume(view)
        view.setListener(this)

        // A new state, with the configured flash value, is made only while state is still null, so
        // later resumes keep the existing processors.
        if (state == null) {
            updateState(IIdCardCameraView.State.DEFAULT)
            flashConfiguration?.let { state.flash.onNext(it) }
        }

        // The behavior processor replays its current value, so the session gets the permission
        // state at once: false for a new state.
        subscriptions.add(state.cameraPermissionGranted.subscribe { granted ->
            idCardScanningSession.pushScanReadyState(granted)
        })

        val permissionCheck = checkCameraPermissionUseCase ?: return
        scope.launch {
            // Each emitted denial navigates to the permission request again, and every value is
            // also pushed into the state.
            permissionCheck.checkCameraPermission().collect { granted ->
                if (!granted) {
                    navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                }
                state?.cameraPermissionGranted?.onNext(granted)
            }
        }
    }

    override fun pause() {
        super.pause()
        // The close signal is sent before the subscriptions are cleared.
        state?.cameraClosed?.onNext(io.gallero.sdk.ui.utils.events.Signal.signal())
        subscriptions.clear()
        scope.coroutineContext.cancelChildren()
    }

    override fun onCameraOpened() {
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun onCancelClicked() {
        // Clearing first stops the session from receiving permission updates after the screen is
        // cancelled.
        subscriptions.clear()
        navigator.navigate(NAVIGATE_CANCEL_SNAPPING)
    }

    override fun onFlashClicked() {
        // A missing value counts as false, so the first tap on a new state turns flash on (false
        // becomes true).
        state?.let { it.flash.onNext(!(it.flash.value ?: false)) }
    }

    /** A recognized card goes to the session; a licence failure closes the screen. */
    override fun idCardScanned(result: FrameHandlerResult<IdScanResult, SdkLicenseError>) {
        // A Success whose recognition status is not Success is dropped. Only fully recognized
        // cards reach the session.
        when (result) {
            is FrameHandlerResult.Success -> {
                if (result.value.status == IdScanResult.RecognitionStatus.Success) {
                    idCardScanningSession.pushNewIdCardScanningResult(result.value)
                }
            }
            is FrameHandlerResult.Failure -> {
                subscriptions.clear()
                navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
            }
        }
    }

    /**
     * These permission hooks do nothing while state is null, which is before the first resume.
     */
    fun cameraPermissionGranted() {
        state?.cameraPermissionGranted?.onNext(true)
    }

    fun cameraPermissionDenied() {
        state?.cameraPermissionGranted?.onNext(false)
    }

    /** Takes effect when set before the first resume. */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flashConfiguration = flashEnabled
    }

    /**
     * IdCardCameraNavigator matches these exact strings.
     */
    companion object {
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"
        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }
}
