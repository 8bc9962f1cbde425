/*
 * Drives a check camera screen by turning camera open state, per-frame check scan results and
 * snapped pictures into hint text, view flags and navigation events sent through the delegated
 * Router. Opening the camera restarts the hint timer and turns frame processing on. Closing it
 * clears the hint and turns processing off. A successful frame either navigates at once or, when
 * high-resolution capture is on, is stored until onCheckSnapped pairs it with the snapped image.
 */
package io.gallero.sdk.ui.view.check

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.common.Result
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CheckCameraViewModel(
        override val checkScanner: CheckScanner,
        private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), ICheckScannerView.ViewModel, Router by RouterImpl() {

    /**
     * Read each time a hint is set, so replacing it affects only later hints; any null string is
     * shown as an empty hint.
     */
    var hintValues: CheckUserGuidanceStrings = CheckUserGuidanceStrings()

    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val flash = MutableStateFlow(false)
    override val shouldProcessFrames = MutableStateFlow(true)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override var captureHighResolutionImage = MutableStateFlow(true)

    /**
     * Set at construction and reset whenever the camera reports opened; the scanning hint is held
     * back until FIRST_HINT_DELAY_TIME has passed since this moment.
     */
    internal var cameraOpenedTimestamp = System.currentTimeMillis()

    private var savingJob: Job? = null

    /**
     * Set only by a SUCCESS frame while high-resolution capture is on, and read by onCheckSnapped.
     */
    internal var scannedCheck: CheckScanningResult? = null

    init {
        // The collector first receives the initial false, so frame processing is switched off
        // until the camera reports opened, even though shouldProcessFrames starts true.
        cameraOpened.onEach {
            if (it) {
                resetCameraOpenedTimestamp()
                hint.value = hintValues.startScanning ?: ""
            } else {
                hint.value = ""
            }
            shouldProcessFrames.value = it
        }.launchIn(viewModelScope)
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: List<CheckStandard>) {
        // Copies the current configuration and changes only the accepted standards, so all other
        // scanner settings are kept.
        checkScanner.setConfiguration(checkScanner.copyCurrentConfiguration().apply { this.acceptedCheckStandards = acceptedCheckStandards })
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
        flash.value = !flash.value
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    override fun onCheckScanned(result: Result<CheckScanningResult>) {
        viewModelScope.launch {
            when (result) {
                is Result.Success -> {
                    // For example, with the camera opened at 0 ms, a frame at 2500 ms leaves the
                    // hint unchanged, while one at 3200 ms shows the scanning hint because 3200 >
                    // 3000.
                    if (shouldProcessFrames.value && System.currentTimeMillis() - cameraOpenedTimestamp > FIRST_HINT_DELAY_TIME) {
                        hint.value = hintValues.scanning ?: ""
                    }

                    // Frames with any other status only refresh the hint and keep scanning.
                    if (result.data.status == CheckMagneticInkStripScanningStatus.SUCCESS) {
                        // With high resolution capture the result is kept until the snapped picture arrives
                        if (captureHighResolutionImage.value) {
                            scannedCheck = result.data
                        } else {
                            hint.value = hintValues.processing ?: ""

                            // Stops further frames so that a later successful frame cannot
                            // navigate a second time.
                            shouldProcessFrames.value = false

                            navigate(
                                CheckNavigationEvent.CheckScanned(result.data)
                            )
                        }
                    }
                }
                is Result.InvalidLicenseError -> {
                    // A license error ends scanning for good, since nothing here turns processing
                    // back on.
                    shouldProcessFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
                // other failures of a frame leave the scanning running
                else -> Unit
            }
        }
    }

    /**
     * Expects scannedCheck to have been set by an earlier SUCCESS frame, because the stored result
     * is reused below.
     */
    override fun onCheckSnapped(image: ImageRef, captureInfo: CaptureInfo) {
        pictureProcessing.value = true

        // Stops frames here, so no later frame result can replace scannedCheck while the picture
        // is being handled.
        shouldProcessFrames.value = false

        // Cancels an earlier save still running, so only the latest snapped picture is navigated to.
        savingJob?.cancel()
        savingJob = viewModelScope.launch(dispatchersProvider.background) {

            hint.value = hintValues.processing ?: ""

            // Reuses the status and check data from the last successful frame; its image is the
            // snapped picture.
            val currentDetectionResult = scannedCheck!!

            navigate(
                CheckNavigationEvent.CheckScanned(currentDetectionResult.copy(croppedImage = image))
            )
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        this.captureHighResolutionImage.value = captureHighResolutionImage
    }

    private fun resetCameraOpenedTimestamp() {
        cameraOpenedTimestamp = System.currentTimeMillis()
    }

    companion object {
        /**
         * In milliseconds, because it is compared with a difference of currentTimeMillis values.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }
}
