/*
 * Keeps the camera screen's state in three boolean state flows (camera opened, stop new frames,
 * flash). It turns button taps and per-frame scan results into navigation events through the
 * delegated router. Scan results come in through healthInsuranceCardScanned, and both result
 * handling and cancel navigation run in viewModelScope coroutines. A successful recognition raises
 * stopNewFrames and then navigates with the result. A license failure clears it and navigates to
 * the invalid-license event.
 */
package io.gallero.sdk.ui.view.hic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EhicRecognizerParameters
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus as EhicDetectionStatus
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EhicRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HealthInsuranceCardCameraViewModel(
    override val scanner: HealthInsuranceCardScanner
) : ViewModel(), IHealthInsuranceCardCameraView.ViewModel,
    Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)

    override val stopNewFrames = MutableStateFlow(false)

    /**
     * Only clears cameraOpened, and no code shown here sets it back to true.
     */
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

    override val flash = MutableStateFlow(false)

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * A Success with a null value or a status other than SUCCESS is dropped without navigation, so
     * later frames keep being scanned.
     */
    override fun healthInsuranceCardScanned(result: FrameHandlerResult<EhicRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            when(result){
                is FrameHandlerResult.Success -> {
                    result.value?.let {
                        if(it.status == EhicDetectionStatus.SUCCESS)
                        {
                            // Raised before navigate so frames stop arriving by the time the
                            // result leaves this screen.
                            stopNewFrames.value = true
                            navigate(EhicNavigationEvent.HealthInsuranceCardScanned(it))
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

    /**
     * Passed straight to the scanner's live detection, so it applies to frames handled after this
     * call.
     */
    fun setRecognitionParameters(recognitionParameters: EhicRecognizerParameters) {
        scanner.setLiveDetectionParameters(recognitionParameters)
    }
}
