/*
 * Keeps the camera view state's streams wired while the view is resumed, and turns user actions
 * and recognition results into navigation events for GenericDocumentCameraNavigator. On resume it
 * sets up a chain: a camera-opened signal triggers the permission check, the result feeds
 * cameraPermissionGranted, and that value becomes the scanning session's scan-ready state. It then
 * fires the signal. Successful recognitions go to the session, while license failures and cancels
 * clear subscriptions and navigate away. Pause clears every subscription, so each resume rebuilds
 * them.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

class GenericDocumentCameraPresenter @Inject constructor(
    var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
    internal val navigator: Navigator,
    private val scanningSession: GenericDocumentScanningSession
) : CrossViewStatePresenter<IGenericDocumentCameraView.State, IGenericDocumentCameraView>(),
    IGenericDocumentCameraView.Listener {

    /**
     * Cleared on pause, cancel and license failure. clear() keeps the container usable, so the
     * next resume can add to it again.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Pending flash setting from setFlashEnabled. It is applied only when resume creates a fresh
     * state.
     */
    private var flashConfiguration: Boolean? = null
    /**
     * Copy of the injected use case, used to restore the field after pause sets it to null.
     */
    private val initialCheckCameraPermissionUseCase = checkCameraPermissionUseCase

    override fun resume(view: IGenericDocumentCameraView) {
        super.resume(view)

        view.setListener(this@GenericDocumentCameraPresenter)

        if (checkCameraPermissionUseCase == null) {
            checkCameraPermissionUseCase = initialCheckCameraPermissionUseCase
        }

        if (state == null) {
            updateState(IGenericDocumentCameraView.State.DEFAULT)

            val localFlashConfiguration = flashConfiguration
            if (localFlashConfiguration != null) {
                state!!.flash.onNext(localFlashConfiguration)
            }
        }

        (state as? IGenericDocumentCameraView.State)?.let { viewState ->

            subscriptions.add(viewState.cameraOpened
                .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                .subscribe { cameraPermissionGranted ->
                    if (!cameraPermissionGranted) {
                        // A denial triggers the request-permission node and is still published
                        // below, so the session also learns that scanning is not ready.
                        navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                    }

                    viewState.cameraPermissionGranted.onNext(cameraPermissionGranted)
                })

            subscriptions.add(viewState.cameraPermissionGranted
                .subscribe { permissionGranted ->
                    scanningSession.pushScanReadyState(permissionGranted)
                })

            // Mirrors the session's paused flag into the view state.
            subscriptions.add(scanningSession
                .observeScanningPausedState()
                .subscribe { detailsOpened ->
                    viewState.scanningPaused.onNext(detailsOpened)
                })

            // Emitted after the subscriptions above exist, so the permission check chain receives
            // this signal.
            viewState.cameraOpened.onNext(Signal.signal())
        }
    }

    override fun pause() {
        super.pause()

        (state as? IGenericDocumentCameraView.State)?.let { viewState ->
            viewState.cameraClosed?.onNext(Signal.signal())
        }

        subscriptions.clear()

        // Nulled while paused. Resume restores it from initialCheckCameraPermissionUseCase.
        checkCameraPermissionUseCase = null
    }

    override fun onCameraOpened() {
        // nothing
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun onCancelClicked() {
        // Dropped first, so no permission or pause updates reach the state while the navigator
        // cancels.
        subscriptions.clear()
        navigator.navigate(NAVIGATE_CANCEL_SNAPPING)
    }

    /**
     * Inverts the flash subject's current value.
     */
    override fun onFlashClicked() {
        (state as? IGenericDocumentCameraView.State)?.let { viewState ->
            viewState.flash.onNext(!viewState.flash.value)
        }
    }

    override fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>) {
        if (result is FrameHandlerResult.Success) {
            with(result.value) {
                // Only a Success status is forwarded to the session. A frame with any other status
                // is dropped.
                when (status) {
                    GenericDocumentRecognitionResult.RecognitionStatus.Success -> {
                        scanningSession.pushNewDocumentRecognitionResult(this)
                    }
                    else -> {
                        // do nothing, continue to scan document
                    }
                }
            }
        } else if (result is FrameHandlerResult.Failure) {
            // A Failure carries an SdkLicenseError, so scanning stops: subscriptions are dropped
            // and the navigator cancels through the license-invalid node.
            subscriptions.clear()
            navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
        }
    }

    /**
     * Writes to the same subject that the permission check feeds, so the session's scan-ready
     * state follows the runtime permission result.
     */
    override fun cameraPermissionGranted() {
        (state as? IGenericDocumentCameraView.State)?.cameraPermissionGranted?.onNext(true)
    }

    /**
     * Publishes false, which the subscription set up in resume passes on as a not-ready state.
     */
    override fun cameraPermissionDenied() {
        (state as? IGenericDocumentCameraView.State)?.cameraPermissionGranted?.onNext(false)
    }

    /**
     * Takes effect only if called before resume creates the state.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flashConfiguration = flashEnabled
    }

    /**
     * Navigation keys matched by the nodes of GenericDocumentCameraNavigator.
     */
    companion object {
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"
        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }
}
