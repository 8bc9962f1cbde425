/*
 * Turns MRZ frame results from the camera view into scanning-session updates and navigation
 * events, and holds the camera, frame-stop and flash flags that the view observes. A frame counts
 * only when recognition succeeded and every check digit validated. It is then compared with
 * recently kept frames and reported only if an earlier frame already carried the same fields.
 * Frames that are not yet confirmed wait in a short queue. A license failure stops frames and
 * routes to the invalid-license event.
 */
package io.gallero.sdk.ui.view.mrz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.LinkedList

class MrzCameraViewModel(
    val mrzScanner: MrzScanner,
    private val mrzScanningSession: MrzScanningSession,
) : ViewModel(), IMRZCameraView.ViewModel, Router by RouterImpl() {

    /**
     * When false, frames keep arriving after a confirmed result, so several documents can be
     * scanned in one session.
     */
    var singleCodeScanningMode = true

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val scanner: MrzScanner
        get() = mrzScanner

    /**
     * Holds recent frames that are awaiting confirmation; after each add, adjustAccumulationSize
     * keeps it at three entries or fewer.
     */
    private val accumulatedResults = LinkedList<MRZRecognitionResult>()

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun mrzCodeScanned(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // This makes sure MRZ field is successfully recognized.
                    if (result.value?.recognitionSuccessful == true
                        && result.value?.checkDigits?.all { it.successfullyValidated } == true
                    ) {
                        result.value?.let {
                            val resultIsStable = processAccumulationResults(it)
                            // A first frame is never stable because the queue starts empty, so at
                            // least two agreeing frames are needed.
                            if (resultIsStable) {
                                if (singleCodeScanningMode) {
                                    stopNewFrames.value = true
                                }

                                mrzScanningSession.pushNewMrzScanningResult(it)
                                navigate(MrzNavigationEvent.MrzScanned(it))
                                // Cleared so the next document needs its own agreeing frames
                                // rather than matching this one.
                                accumulatedResults.clear()
                            } else {
                                accumulatedResults.add(it)
                                adjustAccumulationSize()
                            }
                        }
                    }
                }

                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = true
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    /**
     * In order to avoid scanning misrecognized values we accumulate several successfully scanned
     * frames of MRZ document, compare them later and check whether all of the fields are the same.
     */
    private fun adjustAccumulationSize() {
        // Runs after each add, so a fourth entry drops the oldest one: size 3, add to get 4,
        // remove to get 3.
        if (accumulatedResults.size >= KEPT_ACCUMULATED_FRAMES_COUNT) {
            accumulatedResults.removeFirst()
        }
    }

    private fun processAccumulationResults(newValue: MRZRecognitionResult): Boolean {
        for (oldResult in accumulatedResults) {
            // True when every name and value pair of the new frame appears in this old frame;
            // extra fields in the old frame do not matter.
            val allNewValuesAreContainedInOldValues =
                newValue.fields.all { newField ->
                    oldResult.fields.any { accumulatedField ->
                        newField.value == accumulatedField.value
                                && newField.name == accumulatedField.name
                    }
                }

            if (allNewValuesAreContainedInOldValues) {
                return true
            }
        }

        return false
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    companion object {
        const val KEPT_ACCUMULATED_FRAMES_COUNT = 4
    }
}
