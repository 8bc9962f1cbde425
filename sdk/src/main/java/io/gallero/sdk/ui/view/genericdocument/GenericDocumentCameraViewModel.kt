/*
 * Connects a camera screen to a document recognizer and a scanning session. Permission changes
 * flow into the session as scan readiness, the session's paused state is mirrored into
 * stopNewFrames, and each successful recognition result is pushed to the session. Cancel, the
 * permission-settings request and license failures navigate through the delegated router inside
 * viewModelScope, so the collectors and launched work stop when the view model is cleared.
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
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class GenericDocumentCameraViewModel(
    private val scanningSession: GenericDocumentScanningSession,
    private val genericDocumentRecognizer: GenericDocumentRecognizer
) : ViewModel(),
    IGenericDocumentCameraView.ViewModel,
    Router by RouterImpl() {

    companion object {
        /**
         * Default threshold written to the recognizer in init; a later
         * setSharpnessAcceptanceFactor call overrides it.
         */
        const val GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE = 80f
    }

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val scanner: GenericDocumentRecognizer
        get() = genericDocumentRecognizer

    /**
     * Starts false, and because a StateFlow hands its current value to a new collector, the
     * session first receives not ready until true is set.
     */
    val onPermissionGranted = MutableStateFlow(false)

    fun pause() {
        // Only marks the camera closed; it does not touch stopNewFrames or the session.
        cameraOpened.value = false
    }

    init {
        genericDocumentRecognizer.acceptedSharpnessScore = GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE

        onPermissionGranted.onEach { permissionGranted ->
            scanningSession.pushScanReadyState(permissionGranted)
        }.launchIn(viewModelScope)

        // for pause
        scanningSession
            .observeScanningPausedState()
            .onEach { paused -> stopNewFrames.value = paused }
            .launchIn(viewModelScope)
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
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

    /**
     * A result is kept only when both the frame result and the recognition status are Success;
     * other statuses are dropped without notice, and a Failure leads to the invalid-license
     * navigation.
     */
    override fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>) {
        if (result is FrameHandlerResult.Success) {
            val recognitionResult = result.value
            if (recognitionResult.status == GenericDocumentRecognitionResult.RecognitionStatus.Success) {
                scanningSession.pushNewDocumentRecognitionResult(recognitionResult)
            }
        } else if (result is FrameHandlerResult.Failure) {
            viewModelScope.launch {
                navigate(CommonNavigationEvent.InvalidLicense)
            }
        }
    }

    override fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>) {
        genericDocumentRecognizer.acceptedDocumentTypes = documentTypes
    }

    override fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
       // scanner returns the same recognizer, so this replaces the default set in init.
       scanner.acceptedSharpnessScore = sharpnessAcceptanceFactor
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }
}
