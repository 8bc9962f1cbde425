/*
 * View model for the medical certificate camera screen. It holds the state flows the view observes
 * and turns live frame results and snapped pictures into navigation through the delegated Router.
 * The cameraOpened flow is the main switch: its collector sets the start hint, resets the hint
 * delay and turns frame processing on or off. A live frame navigates once a scan succeeds. A
 * snapped image runs the scanner on a background job and either navigates or shows the error
 * dialog with the camera closed.
 */
package io.gallero.sdk.ui.view.mc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Router by RouterImpl() gives each view model its own RouterImpl, and navigate calls go to it.
 */
class MedicalCertificateCameraViewModel(
    override var scanner: MedicalCertificateScanner,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IMedicalCertificateRecognizerView.ViewModel, Router by RouterImpl() {

    companion object {
        /**
         * Milliseconds, compared with elapsed wall-clock time in onResult: if the camera opens at
         * t, Success frames set the scanning hint only after t + 3000.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }

    /**
     * Read each time a hint is set, so replacing it changes only later hints; a null string shows
     * as an empty hint.
     */
    var hintValues: MedicalCertificateUserGuidanceStrings =
        MedicalCertificateUserGuidanceStrings()
    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val hint: MutableStateFlow<String> = MutableStateFlow("")
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Gates live-frame navigation in onResult and is cleared before navigating, so later frames
     * cannot navigate again.
     */
    override val shouldProcessFrames: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val showErrorDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private var timestamp: Long = System.currentTimeMillis()
    var returnCroppedDocument: Boolean = true
    var recognizePatientInfo: Boolean = true
    private var savingJob: Job? = null

    init {
        // A state flow hands its current value to a new collector, so this first runs with false
        // and turns frame processing off until the camera opens; equal values are conflated, so
        // reopening needs a false in between.
        cameraOpened.onEach {
            if (it) {
                resetTimestamp()
                hint.value = hintValues.startScanning ?: ""
            } else {
                hint.value = ""
            }
            shouldProcessFrames.value = it
        }.launchIn(viewModelScope)
    }

    /**
     * Closing the camera goes through the init collector, which clears the hint and stops frame
     * processing.
     */
    fun pause() {
        cameraOpened.value = false
        showErrorDialog.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    override fun onRetryClicked() {
        // Only hides the dialog; the camera stays closed until cameraOpened is set true again.
        showErrorDialog.value = false
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun medicalCertificateSnapped(
        image: ImageRef,
        captureInfo: CaptureInfo
    ) {
        pictureProcessing.value = true
        // Stops onResult from navigating while the snapped image is being processed.
        shouldProcessFrames.value = false
        // Only the newest snap's job can navigate or show the error.
        savingJob?.cancel()
        savingJob = viewModelScope.launch(context = dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""
            // A failed run and an unsuccessful scan both take the error branch below.
            val result = scanner.run(
                image,
                MedicalCertificateScanningParameters(
                    shouldCropDocument = returnCroppedDocument,
                    recognizePatientInfoBox = recognizePatientInfo
                )
            ).getOrNull()
            if (result != null && result.scanningSuccessful) {
                navigate(MedicalCertificateNavigationEvent.MedicalCertificateScanned(rtuResult = result))
            } else {
                hint.value = ""
                pictureProcessing.value = false
                shouldProcessFrames.value = false
                showErrorDialog.value = true
                // Through the init collector this also clears the hint, so reopening the camera
                // resets the delay and the start hint.
                cameraOpened.value = false
            }
        }
    }

    /**
     * Results that are not Success never change the hint. A frame's successful scan is the
     * screen's result; a refused licence closes the screen.
     */
    override fun onResult(result: Result<MedicalCertificateScanningResult>) {
        // The scanning hint only replaces the start hint after a short delay
        if (result is Result.Success &&
            System.currentTimeMillis() - timestamp > FIRST_HINT_DELAY_TIME &&
            shouldProcessFrames.value
        ) {
            hint.value = hintValues.scanning ?: ""
        }
        // Example: a successful frame while frames are processed turns processing off, then
        // navigates with its data.
        if (result is Result.Success && result.data.scanningSuccessful && shouldProcessFrames.value) {
            shouldProcessFrames.value = false
            viewModelScope.launch { navigate(MedicalCertificateNavigationEvent.MedicalCertificateScanned(result.data)) }
        } else if (result is Result.InvalidLicenseError) {
            // Stops further frames before leaving the screen.
            shouldProcessFrames.value = false
            viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    private fun resetTimestamp() {
        timestamp = System.currentTimeMillis()
    }
}
