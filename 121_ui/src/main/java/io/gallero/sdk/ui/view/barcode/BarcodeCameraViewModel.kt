/*
 * Runs a barcode camera screen: setters record scanner options in private fields, and
 * onCameraOpened pushes them into the detector and starts an optional auto-close timer.
 * barcodeScanned then routes each frame result according to the image generation type. It either
 * navigates at once, saves the preview frame first, or caches the result until pageSnapped saves a
 * captured picture. Every successful detection is also pushed to the shared scanning session, and
 * the public state flows are what the view observes.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import io.gallero.sdk.util.log.LoggerProvider
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Navigation comes from the RouterImpl delegate, so each navigate call here emits through that
 * router rather than through state held in this class.
 */
internal class BarcodeCameraViewModel(
    override val scanner: GalleroBarcodeDetector,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IBarcodeCameraView.ViewModel, Router by RouterImpl() {

    /**
     * Null means no format list is applied to the scanner in updateBarcodeScannerConfig, so the
     * scanner keeps its own setting; the document format filter works the same way.
     */
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null

    private var barcodeDocumentFormatsFilter: List<BarcodeDocumentFormat>? = null

    /**
     * Starts as NextGen; only a null value would skip setEngineMode, and the setter never stores
     * null.
     */
    private var barcodeEngineMode: EngineMode? = EngineMode.NextGen

    /**
     * These two lengths are passed unchanged into the additional config; no range check is made
     * here.
     */
    private var minimumTextLength: Int = 0

    private var maximumTextLength: Int = 0

    private var minimum1DQuietZoneSize: Int = 10

    private var gs1DecodingEnabled: Boolean = true

    private var msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> =
        BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS

    private var stripCheckDigits: Boolean = false

    /**
     * Used only outside the NONE and VIDEO_FRAME cases; each new detection overwrites it, so
     * pageSnapped pairs the saved picture with the latest result.
     */
    private var cachedBarcodeResult: BarcodeScanningResult? = null

    private var barcodeImageGenerationType: BarcodeImageGenerationType = BarcodeImageGenerationType.NONE

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Each success sets this to autoStopOnSuccess, so frames stop only when that option is on.
     */
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Only updateBarcodeScannerConfig sets this, to true, and only for CAPTURED_IMAGE.
     */
    override val autosnapEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Zero disables the auto-close timer.
     */
    private var autoCloseTimeInSeconds = 0
    private var autoStopOnSuccess: Boolean = false

    /**
     * Never reset to null, so the timer is launched at most once per ViewModel even if the camera
     * opens again.
     */
    private var autoCloseTimer: Job? = null


    fun pause() {
        // Only writes false; no shown code here sets it back to true.
        cameraOpened.value = false
    }

    override fun onCameraOpened() {
        // Config must be applied first so the scanner uses the current settings before the timer
        // begins.
        updateBarcodeScannerConfig()
        startAutoCloseTimer()
    }

    private fun startAutoCloseTimer() {
        // Example: a timeout of 30 converts to 30000 ms, after which SnappingTimeOut is sent; the
        // job lives in viewModelScope and is cancelled when the ViewModel is cleared.
        if (autoCloseTimeInSeconds != 0 && autoCloseTimer == null) {
            autoCloseTimer = viewModelScope.launch {
                delay(
                    TimeUnit.MILLISECONDS.convert(
                        autoCloseTimeInSeconds.toLong(),
                        TimeUnit.SECONDS
                    )
                )
                performCancel(true)
            }
        }
    }

    override fun onCancelClicked() {
        // navigate suspends, so it is wrapped in a coroutine.
        viewModelScope.launch { performCancel(false) }
    }

    override fun setAutoStopOnSuccess(enabled: Boolean) {
        autoStopOnSuccess = enabled
    }

    private suspend fun performCancel(isTimeout: Boolean) {
        navigate(if (isTimeout) BarcodeNavigationEvents.SnappingTimeOut else CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>) {
        viewModelScope.launch {
            // A Success with a null value is ignored; any Failure is treated as a license error.
            if (result is FrameHandlerResult.Success) {
                result.value?.let { handleSuccessDetect(it) }
            } else if (result is FrameHandlerResult.Failure) {
                navigate(CommonNavigationEvent.InvalidLicense)
            }
        }
    }

    private suspend fun handleSuccessDetect(barcodeScanningResult: BarcodeScanningResult) {
        when (barcodeImageGenerationType) {
            BarcodeImageGenerationType.NONE -> {
                stopNewFrames.value = autoStopOnSuccess
                navigate(BarcodeNavigationEvents.BarcodeScanned(barcodeScanningResult))
                barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScanningResult)
            }

            BarcodeImageGenerationType.VIDEO_FRAME -> {
                stopNewFrames.value = autoStopOnSuccess
                // If the scanner attached no preview frame, this branch sends no navigation event,
                // though the result still reaches the session.
                barcodeScanningResult.previewFrame?.let {
                    savePreviewFrameAndFinish(barcodeScanningResult, it)
                }
                barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScanningResult)
            }
            // CAPTURED_IMAGE case is handled in pageSnapped
            else -> {
                cachedBarcodeResult = barcodeScanningResult
                barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScanningResult)
            }
        }
    }

    override fun pageSnapped(image: ByteArray, imageOrientation: Int) {
        // The saved file path is paired with cachedBarcodeResult; if no barcode has been cached
        // yet, the path is dropped and nothing navigates.
        stopNewFrames.value = autoStopOnSuccess
        saveBarcodeTakenPictureUseCase
            .saveTakenPicture(image, imageOrientation)
            .flowOn(dispatchersProvider.background)
            .onEach { barcodeImagePath ->
                cachedBarcodeResult?.let {
                    navigate(
                        BarcodeNavigationEvents.BarcodeScanned(
                            it,
                            barcodeImagePath
                        )
                    )
                }
            }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
    }

    private fun savePreviewFrameAndFinish(
        barcodeScanningResult: BarcodeScanningResult,
        previewFrame: Bitmap?
    ) {
        // Saving runs on the background dispatcher while navigation in onEach runs in
        // viewModelScope.
        saveBarcodePreviewFrameUseCase
            .savePreviewFrame(previewFrame)
            .flowOn(dispatchersProvider.background)
            .onEach {
                navigate(
                    BarcodeNavigationEvents.BarcodeScanned(
                        barcodeScanningResult,
                        barcodeImagePath = it
                    )
                )
            }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        this.flash.value = flashEnabled
    }

    override fun setAutoCancelTimeout(timeoutInSeconds: Int) {
        // Read only when startAutoCloseTimer runs, so this must be set before onCameraOpened to
        // take effect.
        this.autoCloseTimeInSeconds = timeoutInSeconds
    }

    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        // Read both when the config is built and on every detection, so changing it after the
        // camera opens affects result routing but not the scanner settings already applied.
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }

    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        this.barcodeFormatsFilter = barcodeFormats
    }

    override fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) {
        this.barcodeDocumentFormatsFilter = formats
    }

    override fun setMinimumTextLength(minimumTextLength: Int) {
        this.minimumTextLength = minimumTextLength
    }

    override fun setMaximumTextLength(maximumTextLength: Int) {
        this.maximumTextLength = maximumTextLength
    }

    override fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int) {
        this.minimum1DQuietZoneSize = minimum1DQuietZoneSize
    }

    override fun setGs1DecodingEnabled(gs1DecodingEnabled: Boolean) {
        this.gs1DecodingEnabled = gs1DecodingEnabled
    }

    override fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>) {
        this.msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms
    }

    override fun setStripCheckDigits(stripCheckDigits: Boolean) {
        this.stripCheckDigits = stripCheckDigits
    }

    override fun setEngineMode(engineMode: EngineMode) {
        this.barcodeEngineMode = engineMode
    }

    private fun updateBarcodeScannerConfig() {
        // Runs only from onCameraOpened, so setters called later do not reach the scanner until
        // the camera opens again.
        scanner.modifyConfig {
            barcodeFormatsFilter?.let { setBarcodeFormats(it) }

            barcodeDocumentFormatsFilter?.let { setAcceptedDocumentFormats(it) }

            barcodeEngineMode?.let { setEngineMode(it) }

            // Always rebuilt from the current fields, replacing the whole additional config each
            // time.
            setAdditionalConfig(
                BarcodeScannerAdditionalConfig(
                    minimumTextLength,
                    maximumTextLength,
                    minimum1DQuietZoneSize,
                    gs1DecodingEnabled,
                    msiPlesseyChecksumAlgorithms,
                    stripCheckDigits
                )
            )

            when (barcodeImageGenerationType) {
                // VIDEO_FRAME makes the scanner attach preview frames that handleSuccessDetect
                // saves; CAPTURED_IMAGE turns on autosnap, which leads to pageSnapped.
                BarcodeImageGenerationType.VIDEO_FRAME -> setSaveCameraPreviewFrame(true)
                BarcodeImageGenerationType.CAPTURED_IMAGE -> autosnapEnabled.value = true
                else -> { /* do nothing */
                }
            }
        }
    }
}
