/*
 * Drives the camera view through a state object that outlives pause and resume. Resume attaches
 * itself as listener and restores the permission use case that pause cleared. It also creates the
 * default state once and subscribes to cameraOpened so that each opening checks the camera
 * permission on the background scheduler. Pause signals cameraClosed and drops the subscriptions.
 * Scan results navigate to a scanned event only for SUCCESS detections, and a failure result leads
 * to the license-invalid cancel route.
 */
package io.gallero.sdk.ui.view.hic

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.events.Signal
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import javax.inject.Inject

class HealthInsuranceCardCameraPresenter @Inject constructor(
        var checkCameraPermissionUseCase: CheckCameraPermissionUseCase?,
        private val navigator: Navigator,
        @BackgroundTaskScheduler private val backgroundTaskScheduler: Scheduler
) : CrossViewStatePresenter<IHealthInsuranceCardCameraView.State, IHealthInsuranceCardCameraView>(),
    IHealthInsuranceCardCameraView.Listener {

    private val subscriptions = CompositeDisposable()
    private var flashConfiguration: Boolean? = null
    /**
     * Holds the constructor value so resume can put it back after pause has set the public
     * property to null.
     */
    private val injectedCheckCameraPermissionUseCase = checkCameraPermissionUseCase

    override fun resume(view: IHealthInsuranceCardCameraView) {
        super.resume(view)
        view.setListener(this)
        if (checkCameraPermissionUseCase == null)
            checkCameraPermissionUseCase = injectedCheckCameraPermissionUseCase
        // State survives pause, so the default and any flash preset are applied only on the first
        // resume. setFlashEnabled must therefore run before that first resume to have any effect.
        if (state == null) {
            updateState(IHealthInsuranceCardCameraView.State.DEFAULT)
            if (flashConfiguration != null)
                state!!.flash.onNext(flashConfiguration!!)
        }

        state?.also { state ->
            subscriptions.add(state.cameraOpened
                .observeOn(backgroundTaskScheduler)
                .flatMap { checkCameraPermissionUseCase?.checkCameraPermission() }
                .subscribe {
                    // On denial it asks the navigator for a permission request, but false is still
                    // emitted so the view can show the denied state.
                    if (!it) {
                        navigator.navigate(NAVIGATE_REQUEST_CAMERA_PERMISSION)
                    }
                    state.cameraPermissionGranted.onNext(it)
                })

            // This is emitted after subscribing, so the permission check runs for this resume.
            state.cameraOpened.onNext(Signal.signal())
        }
    }

    override fun pause() {
        super.pause()
        state?.cameraClosed?.onNext(Signal.signal())
        // clear() leaves the CompositeDisposable usable, so the next resume can add new
        // subscriptions to it.
        subscriptions.clear()
        checkCameraPermissionUseCase?.run { checkCameraPermissionUseCase = null }
    }

    override fun onCameraOpened() {
    }

    override fun onFlashClicked() {
        // Flips the current flash value, so true becomes false and the reverse.
        state?.let { it.flash.onNext(!it.flash.value!!) }
    }

    override fun onActivateCameraPermission() {
        navigator.navigate(NAVIGATE_CAMERA_PERMISSION_SETTINGS)
    }

    override fun onCancelClicked() {
        // Drops the pending permission subscription before leaving, so a late result cannot
        // navigate after the cancel.
        subscriptions.clear()
        navigator.navigate(
            NAVIGATE_CANCEL_SNAPPING
        )
    }

    override fun healthInsuranceCardScanned(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                result.value?.let {
                    // Results with any other status are ignored and cause no navigation.
                    if (it.status === HealthInsuranceCardDetectionStatus.SUCCESS) {
                        navigator.navigate(
                            HealthInsuranceCardScanned(
                                it
                            )
                        )
                    }
                }
            }

            is FrameHandlerResult.Failure -> {
                // The subscriptions are cleared before the license-invalid navigation, as on
                // cancel.
                subscriptions.clear()
                navigator.navigate(
                    NAVIGATE_CANCEL_LICENSE_INVALID
                )
            }
        }

    }

    override fun cameraPermissionGranted() {
        state?.cameraPermissionGranted?.onNext(true)
    }

    override fun cameraPermissionDenied() {
        state?.cameraPermissionGranted?.onNext(false)
    }

    data class HealthInsuranceCardScanned(val healthInsuranceCardRecognitionResult: HealthInsuranceCardRecognitionResult)

    /**
     * Only read in resume when no state exists yet.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flashConfiguration = flashEnabled
    }

    companion object {
        const val NAVIGATE_CANCEL_SNAPPING = "NAVIGATE_CANCEL_SNAPPING"
        const val NAVIGATE_CANCEL_LICENSE_INVALID = "NAVIGATE_CANCEL_LICENSE_INVALID"
        const val NAVIGATE_CAMERA_PERMISSION_SETTINGS = "NAVIGATE_CAMERA_PERMISSION_SETTINGS"
        const val NAVIGATE_REQUEST_CAMERA_PERMISSION = "NAVIGATE_REQUEST_CAMERA_PERMISSION"
    }

}
