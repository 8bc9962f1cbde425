/*
 * Connects a document-data camera screen to a shared extraction session. The camera, flash and
 * frame-blocking flags are exposed as state flows. In init the view model collects the session's
 * flows to drive the extraction step and forwards permission grants to the session as its ready
 * state. The session's ready signal moves the step from NOT_READY to INITIAL, and later session
 * results set the step directly. Successful frame results are pushed into the session, while
 * cancel, permission-settings and license failures become navigation events launched in the view
 * model scope.
 */
package io.gallero.sdk.ui.view.documentdata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorConfigurationBuilder
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DocumentDataCameraViewModel(
    private val extractionSession: DocumentDataExtractionSession,
    private val documentDataExtractor: DocumentDataExtractor,
)  : ViewModel(), IDocumentDataCameraView.ViewModel, Router by RouterImpl() {
    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Mirrors the session's paused state; the collector in init sets it.
     */
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val extractionStep: MutableStateFlow<DocumentDataExtractionStep> =
        MutableStateFlow(DocumentDataExtractionStep.NOT_READY)

    /**
     * Every value, including the initial false, is forwarded to the session as its ready state.
     */
    val onPermissionGranted = MutableStateFlow(false)

    override val extractor: DocumentDataExtractor get() = documentDataExtractor

    fun pause() {
        cameraOpened.value = false
    }

    private fun processExtractionResult(newItem: DocumentDataExtractionState) {
        extractionStep.value = newItem.step
    }

    private fun processExtractionState(started: Boolean) {
        // Only the first true ready signal has an effect. Once the step has left NOT_READY, later
        // ready values leave it alone, so a step set by a result is never reset here.
        if (extractionStep.value == DocumentDataExtractionStep.NOT_READY && started)
            extractionStep.value = DocumentDataExtractionStep.INITIAL
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
        }
    }

    override fun documentExtracted(result: FrameHandlerResult<DocumentDataExtractionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                // Results with any other status are dropped without reaching the session.
                if (result.value.status == DocumentDataExtractionStatus.SUCCESS)
                    extractionSession.pushNewDocumentDataExtractionResult(result.value)
            }
            is FrameHandlerResult.Failure -> {
                // A license failure leaves the extraction step unchanged and only emits
                // InvalidLicense navigation.
                viewModelScope.launch {
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>) {
        // Replaces the extractor's whole configuration with a fresh builder, so the accepted
        // document types are the only setting this call applies.
        extractor.setConfiguration(
            DocumentDataExtractorConfigurationBuilder()
                .setAcceptedDocumentTypes(documentTypes)
                .build()
        )
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    init {
        onPermissionGranted.onEach { permissionGranted ->
            extractionSession.pushExtractionReadyState(permissionGranted)
        }.launchIn(viewModelScope)

        extractionSession.observeExtractionPausedState().onEach {
            stopNewFrames.value = it
        }.launchIn(viewModelScope)

        extractionSession.observeExtractionReadyState().onEach { ready ->
            processExtractionState(ready)
        }.catch {
            LoggerProvider.logger.logException(it)
        }.launchIn(viewModelScope)
        extractionSession.observeDocumentDataExtractionResults().onEach { result ->
            processExtractionResult(result)
        }.catch {
            LoggerProvider.logger.logException(it)
        }.launchIn(viewModelScope)
    }
}
