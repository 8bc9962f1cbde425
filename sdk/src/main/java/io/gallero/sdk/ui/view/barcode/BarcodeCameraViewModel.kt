/*
 * Drives the barcode camera screen: setters store scanner and flow options, and the stored scanner
 * options reach the scanner only when onCameraOpened calls updateBarcodeScannerConfig. Those
 * setters therefore have to run before the camera opens to take effect. Frame results arrive
 * through barcodeScanned and go through handleSuccessScan, which turns them into navigation events
 * through the Router delegate. It also drives the stopNewFrames and confirmationState flows that
 * the view observes. The last non-empty result is cached so that a later pageSnapped can attach a
 * saved picture path to it.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatAustraliaPostConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCode11Configuration
import io.gallero.sdk.barcode.BarcodeFormatCode2Of5Configuration
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * navigate comes from the RouterImpl delegate, so every outcome here leaves as an event on that
 * router rather than as a return value.
 */
class BarcodeCameraViewModel(
    override val scanner: BarcodeScanner?,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), IBarcodeCameraView.ViewModel, Router by RouterImpl() {
    /**
     * Set only by handleSuccessScan to a result with at least one barcode; while it is still null,
     * pageSnapped saves the picture but navigates nowhere.
     */
    private var cachedBarcodeResult: BarcodeScannerResult? = null
    private var automaticSelectionEnabled = false
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null
    /**
     * Each of these defaults calls default_() again, so the start values match a fresh common
     * configuration until a setter overrides them.
     */
    private var minimumTextLength: Int = BarcodeFormatCommonConfiguration.default_().minimumTextLength
    private var maximumTextLength: Int = BarcodeFormatCommonConfiguration.default_().maximumTextLength
    private var minimum1DQuietZoneSize: Int = BarcodeFormatCommonConfiguration.default_().minimum1DQuietZoneSize
    private var gs1HandlingMode: Gs1Handling = BarcodeFormatCommonConfiguration.default_().gs1Handling
    private var msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> =
        BarcodeFormatMsiPlesseyConfiguration().checksumAlgorithms
    private var stripCheckDigits: Boolean = BarcodeFormatMsiPlesseyConfiguration().stripCheckDigits
    private var lowPowerMode: Boolean = false
    private var useIata2Of5Checksum: Boolean = BarcodeFormatCode2Of5Configuration().useIATA2OF5Checksum
    private var useCode11Checksum: Boolean = BarcodeFormatCode11Configuration().useCheckDigits
    private var australiaPostCustomerFormat: AustraliaPostCustomerFormat =
        BarcodeFormatAustraliaPostConfiguration().australiaPostCustomerFormat
    /**
     * Read only by updateBarcodeScannerConfig; no setter in this class changes it.
     */
    private var additonalQuietZone: Boolean = BarcodeFormatCommonConfiguration.default_().addAdditionalQuietZone

    private var barcodeDocumentFormatsFilter: List<BarcodeDocumentFormat>? = null
    /**
     * Applied by updateBarcodeScannerConfig only when lowPowerMode is false.
     */
    private var barcodeEngineMode: BarcodeScannerEngineMode? = BarcodeScannerEngineMode.NEXT_GEN
    private var confirmationDialogEnabled: Boolean = false
    /**
     * Zero disables the auto-close timer, and any other value is read as seconds.
     */
    private var autoCloseTimeInSeconds: Int = 0
    private var autoStopOnSuccess: Boolean = true
    private var initialScanDelayMs: Long = 0
    private var delayAfterScanMs: Long = 0
    /**
     * Assigned once by startAutoCloseTimer and not cleared by this class, so the timer starts at
     * most once per view model even if the camera reopens.
     */
    private var autoCloseTimer: Job? = null
    /**
     * Wall-clock milliseconds before which frame results are dropped; at 0, before the camera
     * opens, every result passes.
     */
    private var skipFramesUntil = 0L

    override val cameraOpened = MutableStateFlow(false)
    /**
     * True tells the view to stop delivering frames; handleSuccessScan, pageSnapped and the
     * confirmation methods toggle it.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val confirmationState = MutableStateFlow(IBarcodeCameraView.ViewModel.ConfirmationState.NOT_SHOWN)
    override val flash = MutableStateFlow(false)
    override val autoSnapEnabled = MutableStateFlow(false)
    override val barcodeFilter: MutableStateFlow<IBarcodeFilter> = MutableStateFlow(BarcodeFilter())

    fun pause() {
        cameraOpened.value = false
    }

    /**
     * The config is pushed first so that frames after opening use the current settings. The skip
     * window then restarts on every call, for example opened at 10_000 with a 500 ms delay ignores
     * results until 10_500.
     */
    override fun onCameraOpened() {
        updateBarcodeScannerConfig()
        startAutoCloseTimer()
        skipFramesUntil = System.currentTimeMillis() + initialScanDelayMs
    }

    private fun startAutoCloseTimer() {
        // A timeout set after the timer has started has no effect, because the null check blocks a
        // second launch.
        if (autoCloseTimeInSeconds != 0 && autoCloseTimer == null) {
            autoCloseTimer = viewModelScope.launch {
                // Converts seconds to the milliseconds delay expects, for example 30 becomes
                // 30_000.
                delay(TimeUnit.MILLISECONDS.convert(autoCloseTimeInSeconds.toLong(), TimeUnit.SECONDS))
                performCancel(isTimeout = true)
            }
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel(isTimeout = false)
        }
    }

    override fun setAutoStopOnSuccess(enabled: Boolean) {
        this.autoStopOnSuccess = enabled
    }

    /**
     * A timeout emits SnappingTimeOut so the host can tell it apart from a user Cancel.
     */
    private suspend fun performCancel(isTimeout: Boolean) {
        navigate(
            if (isTimeout) {
                BarcodeNavigationEvents.SnappingTimeOut
            } else {
                CommonNavigationEvent.Cancel
            }
        )
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun setConfirmationDialogEnabled(enabled: Boolean) {
        confirmationDialogEnabled = enabled
    }

    /**
     * Frames stop while the dialog is pending, so no new result can replace the one awaiting
     * confirmation.
     */
    override fun onResultConfirmationPending() {
        confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.PENDING
        stopNewFrames.value = true
    }

    /**
     * Goes back to NOT_SHOWN without resuming frames; only onRestartScanning sets stopNewFrames
     * back to false.
     */
    override fun onConfirmationRemoved() {
        confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.NOT_SHOWN
    }

    /**
     * REMOVED, not NOT_SHOWN, marks that a dialog was dismissed, and frames resume so that
     * scanning continues.
     */
    override fun onRestartScanning() {
        confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.REMOVED
        stopNewFrames.value = false
    }

    /**
     * Navigation finishes before the state resets, so observers see NOT_SHOWN only after the
     * BarcodeScanned event has been sent.
     */
    override fun onResultConfirmed(result: BarcodeScannerResult) {
        viewModelScope.launch {
            navigate(
                BarcodeNavigationEvents.BarcodeScanned(
                    result = result,
                    delayAfterScanMs = delayAfterScanMs
                )
            )
            confirmationState.value = IBarcodeCameraView.ViewModel.ConfirmationState.NOT_SHOWN
        }
    }

    /**
     * The skip window also covers failures, so a license error during the initial delay is dropped
     * as well. A Success with a null value is ignored.
     */
    override fun barcodeScanned(result: FrameHandlerResult<BarcodeScannerResult, SdkLicenseError>) {
        viewModelScope.launch {
            if (System.currentTimeMillis() > skipFramesUntil) {
                when (result) {
                    is FrameHandlerResult.Success -> result.value?.let { handleSuccessScan(it) }
                    is FrameHandlerResult.Failure -> {
                        navigate(CommonNavigationEvent.InvalidLicense)
                    }
                }
            }
        }
    }

    /**
     * A tap on the overlay sends one item, and the false flag separates it from automatic
     * selection in handleSuccessScan.
     */
    override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            navigate(BarcodeNavigationEvents.BarcodesSelected(listOf(barcodeItem), false, delayAfterScanMs))
        }
    }

    /**
     * Empty results return before the cache or the session changes, so the last real result stays
     * available to pageSnapped.
     */
    private suspend fun handleSuccessScan(barcodeScannerResult: BarcodeScannerResult) {
        if (barcodeScannerResult.barcodes.isEmpty())
            return
        cachedBarcodeResult = barcodeScannerResult

        // When autoStopOnSuccess is false, this assignment also turns frames back on after every
        // success.
        stopNewFrames.value = autoStopOnSuccess
        if (autoStopOnSuccess) {
            // With the dialog enabled, the result waits for onResultConfirmed instead of
            // navigating straight away.
            if (confirmationDialogEnabled) {
                stopNewFrames.value = true
                navigate(BarcodeNavigationEvents.ShowConfirmationDialog(barcodeScannerResult))
            } else {
                navigate(BarcodeNavigationEvents.BarcodeScanned(result = barcodeScannerResult, delayAfterScanMs = delayAfterScanMs))
            }
        } else if (automaticSelectionEnabled) {
            navigate(BarcodeNavigationEvents.BarcodesSelected(barcodeScannerResult.barcodes, true, delayAfterScanMs))
        }
        // Runs after any navigation has returned, so the session receives each non-empty result
        // whichever branch ran.
        barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScannerResult)
    }

    /**
     * Frames stop only when auto-stop is on, and the catch below clears the flag if the save
     * fails.
     */
    override fun pageSnapped(image: ImageRef) {
        stopNewFrames.value = autoStopOnSuccess
        // flowOn moves only the save onto the background dispatcher. The onEach navigation runs in
        // viewModelScope, and a failed save lets new frames through again in catch.
        saveBarcodeTakenPictureUseCase
            .saveTakenPicture(image)
            .flowOn(dispatchersProvider.background)
            .onEach { barcodeImagePath ->
                cachedBarcodeResult?.let {
                    navigate(BarcodeNavigationEvents.BarcodeScanned(result = it, barcodeImagePath = barcodeImagePath, delayAfterScanMs = delayAfterScanMs))
                }
            }
            .catch { stopNewFrames.value = false }
            .launchIn(viewModelScope)
    }

    /**
     * Errors are swallowed, so a failed save navigates nowhere and leaves stopNewFrames as it was.
     */
    private fun savePreviewFrameAndFinish(barcodeScannerResult: BarcodeScannerResult, previewFrame: Bitmap) {
        saveBarcodePreviewFrameUseCase
            .savePreviewFrame(previewFrame)
            .flowOn(dispatchersProvider.background)
            .onEach { barcodeImagePath ->
                navigate(
                    BarcodeNavigationEvents.BarcodeScanned(
                        result = barcodeScannerResult,
                        barcodePreviewFramePath = barcodeImagePath,
                        delayAfterScanMs = delayAfterScanMs
                    )
                )
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    /**
     * Read only in startAutoCloseTimer, so the value has to be set before onCameraOpened.
     */
    override fun setAutoCancelTimeout(timeoutInSeconds: Int) {
        autoCloseTimeInSeconds = timeoutInSeconds
    }

    override fun setInitialScanDelayMs(ms: Long) {
        initialScanDelayMs = ms
    }

    override fun setDelayAfterScanMs(ms: Long) {
        delayAfterScanMs = ms
    }

    override fun setAutomaticSelectionEnabled(enabled: Boolean) {
        automaticSelectionEnabled = enabled
    }

    /**
     * An empty list behaves like null in updateBarcodeScannerConfig and falls back to the default
     * formats.
     */
    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        barcodeFormatsFilter = barcodeFormats
    }

    /**
     * Only takes effect if set before the camera opens, and an empty list turns document-only mode
     * off.
     */
    override fun setExtractedDocumentFormats(formats: List<BarcodeDocumentFormat>) {
        barcodeDocumentFormatsFilter = formats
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

    override fun setGs1HandlingMode(gs1Handling: Gs1Handling) {
        this.gs1HandlingMode = gs1Handling
    }

    override fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm>) {
        this.msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms
    }

    override fun setStripCheckDigits(stripCheckDigits: Boolean) {
        this.stripCheckDigits = stripCheckDigits
    }

    override fun setLowPowerMode(lowPowerMode: Boolean) {
        this.lowPowerMode = lowPowerMode
    }

    override fun setUseIata2Of5Checksum(useIata2Of5Checksum: Boolean) {
        this.useIata2Of5Checksum = useIata2Of5Checksum
    }

    override fun setUseCode11Checksum(useCode11Checksum: Boolean) {
        this.useCode11Checksum = useCode11Checksum
    }

    override fun setAustraliaPostCustomerFormat(australiaPostCustomerFormat: AustraliaPostCustomerFormat) {
        this.australiaPostCustomerFormat = australiaPostCustomerFormat
    }

    override fun setEngineMode(engineMode: BarcodeScannerEngineMode) {
        barcodeEngineMode = engineMode
    }

    /**
     * Unlike the scanner options, this reaches observers at once through the flow and needs no
     * reopening of the camera.
     */
    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        this.barcodeFilter.value = barcodeFilter
    }

    /**
     * Builds a new configuration list on every call: the common configuration always comes first,
     * and each format-specific configuration is added only when the filter names its format. For
     * example, a filter of CODE_11 and QR_CODE gives the common configuration with those two
     * formats plus one Code 11 configuration.
     */
    private fun updateBarcodeScannerConfig() {
        val barcodeConfigs = mutableListOf<BarcodeFormatConfigurationBase>()
        // Also update the general configuration
        barcodeConfigs.add(
            BarcodeFormatCommonConfiguration.default_().copy(
                regexFilter = "",
                minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                gs1Handling = gs1HandlingMode,
                formats = barcodeFormatsFilter?.takeIf { it.isNotEmpty() } ?: BarcodeFormatCommonConfiguration.default_().formats,
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                stripCheckDigits = stripCheckDigits,
                addAdditionalQuietZone = additonalQuietZone
            )
        )
        // AUSTRALIA_POST
        if (barcodeFormatsFilter?.contains(BarcodeFormat.AUSTRALIA_POST) == true) {
            barcodeConfigs.add(
                BarcodeFormatAustraliaPostConfiguration(
                    regexFilter = "",
                    australiaPostCustomerFormat = australiaPostCustomerFormat
                )
            )
        }
        // MSI_PLESSEY
        if (barcodeFormatsFilter?.contains(BarcodeFormat.MSI_PLESSEY) == true) {
            barcodeConfigs.add(
                BarcodeFormatMsiPlesseyConfiguration(
                    regexFilter = "",
                    minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                    stripCheckDigits = stripCheckDigits,
                    minimumTextLength = minimumTextLength,
                    maximumTextLength = maximumTextLength,
                    checksumAlgorithms = msiPlesseyChecksumAlgorithms
                )
            )
        }
        // CODE_11
        if (barcodeFormatsFilter?.contains(BarcodeFormat.CODE_11) == true) {
            barcodeConfigs.add(
                BarcodeFormatCode11Configuration(
                    regexFilter = "",
                    minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                    stripCheckDigits = stripCheckDigits,
                    minimumTextLength = minimumTextLength,
                    maximumTextLength = maximumTextLength,
                    useCheckDigits = useCode11Checksum
                )
            )
        }
        // IATA_2_OF_5
        if (barcodeFormatsFilter?.contains(BarcodeFormat.IATA_2_OF_5) == true) {
            // The 2-of-5 configuration is added only when IATA_2_OF_5 is in the filter, and its
            // code25 and industrial2of5 flags follow the same filter. For example, IATA_2_OF_5
            // with CODE_25 sets code25 true and industrial2of5 false.
            barcodeConfigs.add(
                BarcodeFormatCode2Of5Configuration(
                    regexFilter = "",
                    minimum1DQuietZoneSize = minimum1DQuietZoneSize,
                    stripCheckDigits = stripCheckDigits,
                    minimumTextLength = minimumTextLength,
                    maximumTextLength = maximumTextLength,
                    code25 = barcodeFormatsFilter?.contains(BarcodeFormat.CODE_25) ?: false,
                    industrial2of5 = barcodeFormatsFilter?.contains(BarcodeFormat.INDUSTRIAL_2_OF_5) ?: false,
                    useIATA2OF5Checksum = useIata2Of5Checksum
                )
            )
        }
        // With a null scanner the list is built and then dropped, and nothing is applied.
        scanner?.let {
            // Working on a copy of the current configuration keeps every setting this class does
            // not touch.
            val scannerConfig = it.copyCurrentConfiguration()
            scannerConfig.barcodeFormatConfigurations = barcodeConfigs
            // Document settings change only after setExtractedDocumentFormats has been called;
            // otherwise the copied values stay.
            barcodeDocumentFormatsFilter?.let { formats ->
                with(scannerConfig) {
                    extractedDocumentFormats = formats
                    onlyAcceptDocuments = formats.isNotEmpty()
                }
            }
            // Low power mode wins over any engine mode passed to setEngineMode.
            if (lowPowerMode) {
                scannerConfig.engineMode = BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER
            } else {
                barcodeEngineMode?.let { scannerConfig.engineMode = it }
            }
            it.setConfiguration(scannerConfig)
        }
    }
}
