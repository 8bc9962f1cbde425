/*
 * Backs a text pattern scanning camera screen. It exposes camera, frame-stop and flash state as
 * flows, sets the scanner's content validator from a step, and turns frame results into navigation
 * events through the delegated Router. setSteps must run before textScanned, because a successful
 * scan reads currentStep. A valid, non-blank result stops new frames and navigates with the step's
 * tag, text and confidence. A licence failure navigates to the invalid-licence event.
 */
package io.gallero.sdk.ui.view.textpattern

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult
import io.gallero.sdk.textpattern.ContentValidationCallback
import io.gallero.sdk.textpattern.CustomContentValidator
import io.gallero.sdk.textpattern.PatternContentValidator
import io.gallero.sdk.textpattern.TextPatternScannerResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow

class TextPatternScannerCameraViewModel(override val scanner: TextPatternScanner) : ViewModel(),
    ITextPatternScannerCameraView.ViewModel,
    Router by RouterImpl() {

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow( false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow( false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow( false)

    /**
     * Reading this before setSteps throws UninitializedPropertyAccessException.
     */
    override lateinit var currentStep: MutableStateFlow<TextPatternScannerStep>

    /**
     * Works on a copy of the scanner's configuration and applies it only at the end. A non-null
     * pattern selects PatternContentValidator; otherwise the step's callbacks are wrapped in a
     * CustomContentValidator.
     */
    fun setSteps(step: TextPatternScannerStep) {
        this.currentStep = MutableStateFlow(step)
        val configuration = scanner.copyCurrentConfiguration()
        step.pattern?.let {
            // joinToString uses ", " by default, so symbols 'A' and 'B' become "A, B".
            configuration.validator = PatternContentValidator( step.allowedSymbols.joinToString(), it, step.shouldMatchSubstring)
        } ?: kotlin.run {
            configuration.validator = CustomContentValidator(step.allowedSymbols.joinToString() , object : ContentValidationCallback {
                override fun validate(text: String): Boolean {
                    // With no validation callback, every text is accepted.
                    return step.validationCallback?.validate(text) ?: true
                }

                override fun clean(rawText: String): String {
                    // With no cleaning callback, the raw text passes through unchanged.
                    return step.cleanRecognitionResultCallback?.process(rawText) ?: rawText
                }
            })
        }
        scanner.setConfiguration(configuration)
    }

    internal fun isInitialized() = ::currentStep.isInitialized

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        // navigate suspends, so it is launched in viewModelScope, which is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            performCancel()
        }

    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun textScanned(result: FrameHandlerResult<TextPatternScannerResult, SdkLicenseError>) {
        // Blocks the calling thread until navigate returns. A null value, failed validation or
        // blank text does nothing, so frames keep coming.
        runBlocking {
            when (result) {
                is FrameHandlerResult.Success -> result.value?.let {
                    if (it.validationSuccessful &&
                        it.rawText.isNotBlank()
                    ) {
                        // Set before navigating so that no further frames produce results.
                        stopNewFrames.value = true
                        val stepResult = TextPatternScannerStepResult(
                            currentStep.value.stepTag,
                            it.rawText,
                            it.confidence
                        )

                        navigate(TextPatternScannerNavigationEvent.TextPatternScannerStepScanned(stepResult))

                    }
                }
                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }

    }

    fun setFlashEnabled(flashEnabled: Boolean){
        flash.value = flashEnabled
    }

    override fun onCleared() {
        super.onCleared()
    }

}
