/*
 * Keeps the camera screen's state in flows and turns recognizer results into navigation events
 * through the delegated Router. Steps come from the shared TextDataScannerSession once, at
 * construction, and the session is cleared again in onCleared.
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

/**
 * Generic Text Data Scanner Camera ViewModel.
 */
class TextDataScannerCameraViewModel(
    override val scanner: GenericTextRecognizer
) : ViewModel(), ITextDataCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Assigned only when the session loads, so read it only while isInitialized() is true;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    override lateinit var currentStep: MutableStateFlow<TextDataScannerStep>
    private var steps: List<TextDataScannerStep>

    /**
     * True only after a session with at least one step was loaded, and false again once the model
     * is cleared.
     */
    internal fun isInitialized(): Boolean = steps.isNotEmpty()

    init {
        try {
            val session = TextDataScannerSession.getSession()
            // first() runs before steps is set, so an empty session throws NoSuchElementException
            // here and is handled below.
            currentStep = MutableStateFlow(session.first())
            this.steps = session
        } catch (e: Throwable) {
            // Any Throwable from loading leaves steps empty, so the failure shows up only through
            // isInitialized().
            steps = listOf()
        }
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        // Inverts the current flag value; setFlashEnabled below sets it directly instead.
        flash.value = !flash.value
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    override fun onCleared() {
        TextDataScannerSession.clearSession()
        // Emptied so isInitialized() reports false after clearing.
        steps = listOf()
        super.onCleared()
    }

    override fun genericTextScanned(
        result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>
    ) {
        viewModelScope.launch {
            // A Success with a null value, failed validation or blank text falls through silently,
            // leaving stopNewFrames unchanged.
            when (result) {
                is FrameHandlerResult.Success ->
                    result.value?.let { r ->
                        if (r.validationSuccessful && r.rawText.isNotBlank()) {
                            // Raised before the scanned event is emitted.
                            stopNewFrames.value = true
                            // Tags the result with the first step's tag, not with currentStep's
                            // value.
                            val stepResult =
                                TextDataScannerStepResult(
                                    steps.first().stepTag,
                                    r.rawText,
                                    r.confidenceValue
                                )
                            navigate(
                                TextDataScannerNavigationEvent.TextDataScannerStepScanned(
                                    stepResult = stepResult
                                )
                            )
                        }
                    }
                is FrameHandlerResult.Failure -> {
                    // The flag is reset to false on a license failure before InvalidLicense is
                    // emitted.
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }
}
