/*
 * Runs the MRZ camera screen. On resume it makes itself the view's listener, creates default state
 * the first time, and routes each camera-opened signal through the permission use case on a
 * background scheduler. It publishes the result to state and asks the navigator for a permission
 * request when access is denied. Pause emits a closed signal, drops the subscriptions and parks
 * the use case until the next resume. Button clicks and scan results become navigator calls.
 */
package io.gallero.sdk.ui.view.mrz

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

class MRZCameraPresenter @Inject constructor(
    var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
    private val navigator: Navigator,
    @BackgroundTaskScheduler private val backgroundTaskScheduler: Scheduler
) : CrossViewStatePresenter<IMRZCameraView.State, IMRZCameraView>(), IMRZCameraView.Listener {

    private val subscriptions = CompositeDisposable()

    /**
     * Applied only when state is first created in resume, so it must be set before the first
     * resume to take effect.
     */
    private var flashConfiguration: Boolean? = null

    /**
     * Holds the use case between pause and resume; while paused the public field is null, so
     * checkCameraPermission does nothing.
     */
    private var pausedCheckCameraPermissionUseCase: CheckCameraPermissionUseCase? = null

    override fun resume(view: IMRZCameraView) {
        pausedCheckCameraPermissionUseCase?.let { checkCameraPermissionUseCase = it }
        pausedCheckCameraPermissionUseCase = null
        super.resume(view)
        view.setListener(this)

        // Default state and the flash configuration are applied only when no state exists yet;
        // later resumes keep the existing state.
        if (state == null) {
            updateState(IMRZCameraView.State.DEFAULT)
            flashConfiguration?.let {
                state.flash.onNext(it)
            }
        }

        subscriptions.add(
            state.cameraOpened
                .observeOn(backgroundTaskScheduler)
                .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                .subscribe { hasCameraPermission ->
                    if (!hasCameraPermission) {
                        navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                    }
                    state.cameraPermissionGranted.onNext(
                        hasCameraPermission
                    )
                }
        )

        // Emitted after subscribing because a PublishProcessor does not replay, so an earlier
        // signal would be lost.
        state.cameraOpened.onNext(Signal.signal())
    }

    override fun pause() {
        super.pause()
        state.cameraClosed.onNext(Signal.signal())
        // clear disposes the current subscriptions but keeps the container usable for the next
        // resume.
        subscriptions.clear()
        pausedCheckCameraPermissionUseCase = checkCameraPermissionUseCase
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
        // The processor is created with a default of false, so value is set and each click flips
        // it, e.g. false to true.
        val newValue = (!state.flash.value!!)
        state.flash.onNext(newValue)
    }

    override fun mrzCodeScanned(recognitionResult: MRZRecognitionResult?) {
        // A null result is ignored. Error -1 navigates only on successful recognition, error 1
        // stops the subscriptions and cancels, and any other code does nothing.
        recognitionResult?.apply {
            // -1: no error reported, 1: license invalid
            when (errorCode) {
                -1 -> {
                    if (recognitionResult.recognitionSuccessful) {
                        navigator.navigate(MRZCodeScanned(recognitionResult))
                    }
                }
                1 -> {
                    subscriptions.clear()
                    navigator.navigate(NAVIGATE_CANCEL_LICENSE_INVALID)
                }
            }
        }
    }

    override fun checkCameraPermission() {
        checkCameraPermissionUseCase?.checkCameraPermission()
            ?.subscribe { hasCameraPermission ->
                if (!hasCameraPermission) {
                    navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                }
                state.cameraPermissionGranted.onNext(
                    hasCameraPermission
                )
            }
            ?.let { subscriptions.add(it) }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flashConfiguration = flashEnabled
    }

    companion object {

        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"
        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }

    data class MRZCodeScanned(val mrzRecognitionResult: MRZRecognitionResult)

}
