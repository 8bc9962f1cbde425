/*
 * Runs the camera screen for medical certificate scanning. It exposes state flows for camera
 * state, hint text, flash, processing and error dialog, and changes them as UI events arrive.
 * Opening the camera restarts the hint timer and turns on frame processing. A snapped JPEG is
 * recognized on the background dispatcher. On success the result is stored and the screen
 * navigates through the delegated Router; on failure the error dialog is shown and the camera is
 * closed.
 */
package io.gallero.sdk.ui.view.mc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MedicalCertificateCameraViewModel(
    override var scanner: MedicalCertificateRecognizer,
    private val dispatchersProvider: IDispatchersProvider,
    private val resultRepository: ResultRepository<MedicalCertificateRecognizerResult>
) : ViewModel(), IMedicalCertificateRecognizerView.ViewModel,
    Router by RouterImpl() {
    /**
     * Every hint field read below is nullable and falls back to an empty string when null.
     */
    var hintValues: MedicalCertificateUserGuidanceStrings = MedicalCertificateUserGuidanceStrings()

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val hint: MutableStateFlow<String> = MutableStateFlow("")
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val shouldProcessFrames: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val showErrorDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Time the camera was last opened; onResult measures FIRST_HINT_DELAY_TIME from here.
     */
    private var timestamp = System.currentTimeMillis()
    var returnCroppedDocument: Boolean = true
    var recognizePatientInfo: Boolean = true

    /**
     * Holds the running recognition, so a new snap cancels the previous one before it starts.
     */
    private var savingJob: Job? = null

    init {
        // Reacts to each value of cameraOpened for the lifetime of the ViewModel, including the
        // initial false. That first run sets shouldProcessFrames to false despite its initial
        // true.
        cameraOpened.onEach { isOpened ->
            if (isOpened) {
                resetTimestamp()
                hint.value = hintValues.startScanning ?: ""
            } else {
                hint.value = ""
            }

            shouldProcessFrames.value = isOpened
        }.launchIn(viewModelScope)
    }

    /**
     * Closing the camera triggers the collector in init, which clears the hint and stops frame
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

    /**
     * Only hides the dialog; the camera stays closed until cameraOpened becomes true again.
     */
    override fun onRetryClicked() {
        showErrorDialog.value = false
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = flash.value.not()
    }

    override fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        // Stops live frames so onResult cannot replace the processing hint while recognition runs.
        shouldProcessFrames.value = false

        savingJob?.cancel()
        savingJob = viewModelScope.launch(context = dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""
            val scannerResult = scanner.recognizeMcJpeg(
                image,
                captureInfo.imageOrientation,
                returnCroppedImage = returnCroppedDocument,
                recognizeDocumentType = recognizePatientInfo,
                returnJpegImages = true
            )

            // A null result and an unsuccessful one both become a fresh failed result, so a
            // partial result is never stored.
            val result = if (scannerResult?.recognitionSuccessful == true) {
                scannerResult
            } else {
                MedicalCertificateRecognizerResult(recognitionSuccessful = false)
            }

            if (result.recognitionSuccessful) {
                // The wrapper returned by the repository is what the navigation event carries.
                val event = MedicalCertificateNavigationEvent.MedicalCertificateScanned(
                    resultRepository.addResult(result)
                )
                navigate(event)
            } else {
                hint.value = ""
                pictureProcessing.value = false
                shouldProcessFrames.value = false
                showErrorDialog.value = true
                // Set last. It also triggers the collector in init, which clears the hint and
                // keeps frame processing off.
                cameraOpened.value = false
            }

        }
    }

    /**
     * Only successful frames count. The scanning hint replaces the start hint once more than 3000
     * ms have passed since opening and frames are still being processed. For example, if the
     * camera opened at 10000, a frame at 12500 changes nothing and one at 13100 switches the hint.
     */
    override fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) {
        if (result is FrameHandlerResult.Success) {
            if ((System.currentTimeMillis() - timestamp > FIRST_HINT_DELAY_TIME) && shouldProcessFrames.value)
                hint.value = hintValues.scanning ?: ""
        }
    }


    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    private fun resetTimestamp() {
        timestamp = System.currentTimeMillis()
    }

    companion object {
        /**
         * Milliseconds, compared against differences of System.currentTimeMillis.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }
}
