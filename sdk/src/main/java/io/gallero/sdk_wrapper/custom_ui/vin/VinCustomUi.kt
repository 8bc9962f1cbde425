/*
 * Scans vehicle identification numbers in a camera view with a finder overlay, built on the shared
 * finder-view base class. The scanner is created on first access. The frame handler is attached to
 * the camera view on first access and needs a successfully created scanner. JSON setters fall back
 * to VIN defaults when given null. Results and errors go to registered callbacks before the
 * base-class handlers.
 */
package io.gallero.sdk_wrapper.custom_ui.vin

import android.content.Context
import android.util.AttributeSet
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerConfiguration
import io.gallero.sdk.vin.VinScannerFrameHandler
import io.gallero.sdk.vin.VinScannerResult
import io.gallero.sdk_wrapper.custom_ui.ScannerViewWithFinder
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderInsets
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderOverlayViewConfiguration
import org.json.JSONObject

class VinCustomUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ScannerViewWithFinder<VinScanner, VinScannerFrameHandler, VinScannerConfiguration, VinScannerResult>(
    context, attrs, defStyleAttr, defStyleRes
), VinScannerFrameHandler.ResultHandler {

    private fun createVinScanner(): Result<VinScanner> {
        return galleroSDK.createVinScanner()
    }

    /**
     * Lazy, so scanner creation is tried only once, and a failed Result is cached and returned on
     * every later access.
     */
    private val scannerLazy = lazy { createVinScanner() }

    override val scanner: Result<VinScanner> get() = scannerLazy.value

    /**
     * If scanner creation failed, getOrThrow makes the first access to scannerFrameHandler throw
     * instead of attaching.
     */
    private fun attachFrameHandler() = VinScannerFrameHandler.attach(cameraXView, scanner.getOrThrow())

    private val frameHandlerLazy = lazy { attachFrameHandler() }

    override val scannerFrameHandler: VinScannerFrameHandler get() = frameHandlerLazy.value


    /**
     * Set in init so a fresh view already uses the 5:1 finder with 16 insets before any setter is
     * called.
     */
    init {
        setFinderOverlayConfiguration(FinderOverlayViewConfiguration(
            aspectRatio = DEFAULT_VIN_ASPECT_RATIO,
            minimumInsets = DEFAULT_VIN_MINIMUM_INSETS
        ))
    }

    override fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: JSONObject?) {
        if (requiredAspectRatio != null) {
            super.setFinderOverlayRequiredAspectRatio(requiredAspectRatio)
        } else {
            // A null argument resets the ratio to the VIN default through the typed overload
            // instead of keeping the previous value.
            setFinderOverlayRequiredAspectRatio(DEFAULT_VIN_ASPECT_RATIO)
        }
    }

    override fun setFinderOverlayInsets(insets: JSONObject?) {
        if (insets != null) {
            super.setFinderOverlayInsets(insets)
        } else {
            setFinderOverlayInsets(DEFAULT_VIN_MINIMUM_INSETS)
        }
    }

    override fun setScannerConfiguration(configuration: JSONObject?) {
        if (configuration != null) {
            // Both the JSON and null paths go through the typed overload, so they share its error
            // routing.
            this.setScannerConfiguration(VinScannerConfiguration(configuration))
        } else {
            this.setScannerConfiguration(VinScannerConfiguration())
        }
    }

    override fun setScannerConfiguration(configuration: VinScannerConfiguration) {
        try {
            // The first getOrThrow covers a failed scanner creation and the second covers a
            // rejected configuration, and handleError receives both instead of the caller.
            scanner.getOrThrow().setConfiguration(configuration).getOrThrow()
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    /**
     * Scanning is switched by registering this view as a result handler, and the first call also
     * attaches the frame handler.
     */
    override fun startScanning() { scannerFrameHandler.addResultHandler(this) }

    override fun stopScanning() { scannerFrameHandler.removeResultHandler(this) }

    override fun handleSuccessResult(result: VinScannerResult) {
        // Falls back to the base handler when no callbacks object is set.
        scannerViewCallbacks?.onSuccessResult(result) ?: super.handleSuccessResult(result)
    }

    override fun handleError(error: Throwable) {
        scannerViewCallbacks?.onError(error) ?: super.handleError(error)
    }

    companion object {
        val DEFAULT_VIN_ASPECT_RATIO = AspectRatio(5.0, 1.0)
        val DEFAULT_VIN_MINIMUM_INSETS = FinderInsets(16)
    }
}
