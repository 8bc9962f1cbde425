package io.gallero.sdk.ui.view.vin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.common.Result
import io.gallero.sdk.ui.utils.CommonNavigationEvent.Cancel
import io.gallero.sdk.ui.utils.CommonNavigationEvent.InvalidLicense
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.vin.VinScannerNavigationEvent.VinScanned
import io.gallero.sdk.vin.VinScanResult
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The VIN screen's state: camera, flash and frame flow, and the scanner's results turned into navigation
 * (a validated VIN finishes the screen, a refused licence closes it).
 */
class VinScannerViewModel(
    override val scanner: VinScanner
) : ViewModel(), IVinScannerCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)

    fun pause() {
        cameraOpened.value = false
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        viewModelScope.launch { navigate(Cancel) }
    }

    /** A VIN that passed its validation with text finishes the screen; other results keep the frames coming. */
    override fun vinScanned(result: Result<VinScannerResult>) {
        viewModelScope.launch {
            when (result) {
                is Result.Success -> {
                    val text = result.data.textResult
                    if (text.validationSuccessful && text.rawText.isNotBlank()) {
                        stopNewFrames.value = true
                        navigate(VinScanned(VinScanResult(text.rawText, text.confidence, text.validationSuccessful)))
                    }
                }
                is Result.InvalidLicenseError -> navigate(InvalidLicense)
                else -> Unit
            }
        }
    }
}
