/*
 * Drives a camera screen that recognizes generic documents. It exposes state flows for the view to
 * observe: camera open, frame pause, flash and the current recognition step. It routes navigation
 * events through the delegated router. At init it sets the recognizer's sharpness threshold,
 * pushes permission changes into the scanning session, and mirrors the session's paused, ready and
 * result streams into its own state, all collected in viewModelScope. Frames come back through
 * documentScanned, which passes successful recognitions to the session and navigates away on a
 * license failure.
 */
package io.gallero.sdk.ui.view.genericdocument

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.base.PermissionEvents.ShowCameraPermissionSetting
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GenericDocumentCameraViewModel(
    private val scanningSession: GenericDocumentScanningSession,
    private val genericDocumentRecognizer: GenericDocumentRecognizer,
) : ViewModel(),
    IGenericDocumentCameraView.ViewModel,
    Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)

    override val stopNewFrames = MutableStateFlow(false)

    override val flash = MutableStateFlow(false)

    override val scanner: GenericDocumentRecognizer
        get() = genericDocumentRecognizer

    override val scanningStep = MutableStateFlow(DocumentRecognitionStep.NOT_READY)

    /**
     * Collected in init, so every value, including the initial false, is pushed to the session as
     * the scan-ready state.
     */
    val onPermissionGranted = MutableStateFlow(false)

    fun pause() {
        cameraOpened.value = false
    }

    init {
        // The default of 80 applies from construction until setSharpnessAcceptanceFactor replaces
        // it.
        genericDocumentRecognizer.acceptedSharpnessScore = GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE

        onPermissionGranted.onEach { permissionGranted ->
            this.scanningSession.pushScanReadyState(permissionGranted)
        }.launchIn(viewModelScope)

        scanningSession.observeScanningPausedState()
            .onEach { stopNewFrames.value = it }
            .launchIn(viewModelScope)

        // Because catch sits after onEach, an exception thrown in processScanningState is logged
        // too, but that ends this collection and no later ready states are processed.
        scanningSession.observeScanReadyState()
            .onEach { processScanningState(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)

        scanningSession.observeDocumentRecognitionResults()
            .onEach { processRecognitionResult(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
    }

    private fun processRecognitionResult(newItem: DocumentRecognitionState) {
        scanningStep.value = newItem.step
    }

    private fun processScanningState(started: Boolean) {
        // Moves the step forward only once, from NOT_READY to INITIAL; a later false never resets
        // it to NOT_READY.
        if (scanningStep.value == DocumentRecognitionStep.NOT_READY && started) {
            scanningStep.value = DocumentRecognitionStep.INITIAL
        }
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(ShowCameraPermissionSetting)
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                val recognitionResult = result.value
                // Frames whose status is not Success are dropped here, so the session receives
                // only successful recognitions.
                if (recognitionResult.status == GenericDocumentRecognitionResult.RecognitionStatus.Success) {
                    scanningSession.pushNewDocumentRecognitionResult(recognitionResult)
                }
            }
            is FrameHandlerResult.Failure -> {
                // Every failing frame launches its own InvalidLicense navigation, so repeated
                // failures can emit the event more than once.
                viewModelScope.launch {
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>) {
        scanner.setAcceptedDocumentTypes(documentTypes)
    }

    override fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        // Replaces the value set in init for all later frames.
        scanner.acceptedSharpnessScore = sharpnessAcceptanceFactor
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    companion object {
        const val GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE = 80f
    }
}
