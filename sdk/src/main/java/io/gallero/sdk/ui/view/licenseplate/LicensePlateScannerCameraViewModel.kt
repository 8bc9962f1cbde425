/*
 * Holds the camera screen's state and turns scanner callbacks into navigation events. A validated,
 * non-blank plate freezes frame intake and navigates with the converted result, while a license
 * failure navigates to InvalidLicense. Confirmation callbacks move confirmationState through
 * PENDING and REMOVED back to NOT_SHOWN, and they toggle stopNewFrames along the way. Navigation
 * goes through the delegated Router.
 */
package io.gallero.sdk.ui.view.licenseplate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent.Cancel
import io.gallero.sdk.ui.utils.CommonNavigationEvent.InvalidLicense
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.licenseplate.ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN
import io.gallero.sdk.ui.view.licenseplate.ILicensePlateCameraView.ViewModel.ConfirmationState.PENDING
import io.gallero.sdk.ui.view.licenseplate.ILicensePlateCameraView.ViewModel.ConfirmationState.REMOVED
import io.gallero.sdk.ui.view.licenseplate.LicensePlateNavigationEvent.LicensePlateScanned
import io.gallero.sdk.ui.view.licenseplate.entity.toRtuResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LicensePlateScannerCameraViewModel(
        override var scanner: LicensePlateScanner
) : ViewModel(), ILicensePlateCameraView.ViewModel, Router by RouterImpl() {


    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val confirmationState = MutableStateFlow(NOT_SHOWN)

    init {
        // Cropped images are switched off only for the scanner passed in; a scanner assigned later
        // through the var keeps its own setting.
        scanner.shouldProvideCroppedImage = false
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        // Launched in viewModelScope, so the navigation is cancelled if the view model is cleared.
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                   val licensePlate =  result.value
                    // A null value, a plate that failed validation, or a whitespace-only string
                    // changes nothing, and stopNewFrames keeps its current value.
                    licensePlate?.let {
                        if (it.validationSuccessful && it.rawString.isNotBlank()) {
                            // Frames are stopped before the scanned event is sent.
                            stopNewFrames.value = true
                            navigate(LicensePlateScanned(it.toRtuResult()))
                        }
                    }

                }
                is FrameHandlerResult.Failure -> {
                    // Frames are re-enabled before the invalid-license event is sent.
                    stopNewFrames.value = false
                    navigate(InvalidLicense)
                }
            }
        }
    }

    override fun onResultConfirmationPending() {
        confirmationState.value = PENDING
        stopNewFrames.value = true
    }

    override fun onRestartScanning() {
        // REMOVED rather than NOT_SHOWN; only onConfirmationRemoved returns the state to
        // NOT_SHOWN.
        confirmationState.value = REMOVED
        stopNewFrames.value = false
    }

    override fun onCleanRecognitionQueue() {
        scanner.cleanRecognitionQueue()
    }

    override fun onConfirmationRemoved() {
        confirmationState.value = NOT_SHOWN
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

}
