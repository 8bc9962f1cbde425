/*
 * Backs a text-scanning camera screen: it loads its steps from the shared session on creation and
 * exposes camera, frame-gating and flash state as StateFlows. It turns recognizer results into
 * navigation events through the delegated Router. A validated, non-blank result stops new frames
 * and emits a step-scanned event, while a license failure emits an invalid-license event.
 * onCleared clears the session and empties steps, so isInitialized then returns false.
 */
package io.gallero.sdk.ui.view.generictext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerSession
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class TextDataScannerCameraViewModel(override val scanner: GenericTextRecognizer) : ViewModel(),
    ITextDataScannerView.ViewModel,
    Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override lateinit var currentStep: MutableStateFlow<TextDataScannerStep>

    private var steps: List<TextDataScannerStep>

    /**
     * The session must hold at least one step, since first() throws on an empty list; currentStep
     * starts at that first step.
     */
    init {
        TextDataScannerSession.getSession().let {
            steps = it
            currentStep = MutableStateFlow(it.first())
        }
    }

    /**
     * False only after onCleared has replaced steps with an empty list.
     */
    internal fun isInitialized(): Boolean {
        return steps.isNotEmpty()
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch { performCancel() }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * Each result is handled in its own coroutine on viewModelScope. A null value, failed
     * validation or blank raw text is silently ignored and leaves stopNewFrames unchanged.
     */
    override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult?, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    result.value?.let {
                        if (it.validationSuccessful) {
                            if (it.rawText.isNotBlank()) {
                                // Raised before the navigation event is sent, marking that no
                                // further frames are wanted once a usable text has been found.
                                stopNewFrames.value = true

                                // Always tagged with the first step's tag, not with currentStep.
                                val fieldResult =
                                    TextDataScannerStepResult(
                                        qrFieldTag = this@TextDataScannerCameraViewModel.steps.first().stepTag,
                                        scannedText = it.rawText,
                                        confidenceValue = it.confidenceValue
                                    )

                                navigate(
                                    TextDataScannerNavigationEvent.TextDataScannerStepScanned(
                                        fieldResult
                                    )
                                )
                            }
                        }
                    }
                }

                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    override fun onCleared() {
        // Clears the shared session as well, so a later instance needs a freshly populated
        // session.
        TextDataScannerSession.clearSession()
        steps = emptyList()
        super.onCleared()
    }
}
