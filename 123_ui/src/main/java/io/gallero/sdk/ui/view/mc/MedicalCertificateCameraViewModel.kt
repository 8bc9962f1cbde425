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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MedicalCertificateCameraViewModel(
    override var scanner: MedicalCertificateRecognizer,
    private val dispatchersProvider: IDispatchersProvider,
    private val resultRepository: ResultRepository<MedicalCertificateRecognizerResult>
) : ViewModel(), IMedicalCertificateRecognizerView.ViewModel, Router by RouterImpl() {

    companion object {
        /**
         * In milliseconds, compared against System.currentTimeMillis differences.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }

    var hintValues: MedicalCertificateUserGuidanceStrings =
        MedicalCertificateUserGuidanceStrings()
    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val hint: MutableStateFlow<String> = MutableStateFlow("")
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val shouldProcessFrames: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val showErrorDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private var timestamp: Long = System.currentTimeMillis()
    var returnCroppedDocument: Boolean = true
    var recognizePatientInfo: Boolean = true
    private var savingJob: Job? = null

    init {
        // Each camera open resets the timestamp, so the scanning hint again waits
        // FIRST_HINT_DELAY_TIME after every reopen.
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
     * Through the cameraOpened collector this also clears the hint and stops frame processing.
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
        image: ByteArray,
        captureInfo: CaptureInfo
    ) {
        // Frame processing stops while the still image is recognized, so onResult cannot overwrite
        // the processing hint.
        pictureProcessing.value = true
        shouldProcessFrames.value = false
        // Cancels any earlier recognition still running, so only the most recently snapped image
        // can navigate.
        savingJob?.cancel()
        savingJob = viewModelScope.launch(context = dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""
            // A null result and one with recognitionSuccessful false both become
            // MedicalCertificateRecognizerResult(false), so the branch below handles every failure
            // the same way.
            val result = scanner.recognizeMcJpeg(
                image,
                captureInfo.imageOrientation,
                shouldReturnCroppedPreview = returnCroppedDocument,
                shouldRecognizePatientInfo = recognizePatientInfo,
                shouldRecognizeInsuranceCompanyInfo = true
            )?.takeIf { it.recognitionSuccessful } ?: MedicalCertificateRecognizerResult(false)
            if (result.recognitionSuccessful == true) {
                // The event carries the wrapper returned when the result is stored in the
                // repository.
                navigate(
                    MedicalCertificateNavigationEvent.MedicalCertificateScanned(
                        rtuResult = resultRepository.addResult(result)
                    )
                )
            } else {
                hint.value = ""
                pictureProcessing.value = false
                shouldProcessFrames.value = false
                showErrorDialog.value = true
                // Setting this false also makes the cameraOpened collector clear the hint and keep
                // frames off until the camera opens again.
                cameraOpened.value = false
            }
        }
    }

    /**
     * Results that are not Success never change the hint.
     */
    override fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) {
        // The scanning hint only replaces the start hint after a short delay
        if (result is FrameHandlerResult.Success &&
            System.currentTimeMillis() - timestamp > FIRST_HINT_DELAY_TIME &&
            shouldProcessFrames.value
        ) {
            hint.value = hintValues.scanning ?: ""
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    private fun resetTimestamp() {
        timestamp = System.currentTimeMillis()
    }
}
