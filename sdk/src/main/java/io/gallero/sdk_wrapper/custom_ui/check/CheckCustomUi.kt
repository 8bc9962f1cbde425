/*
 * Embeds a check scanner in a camera view with a finder overlay. The scanner and its frame handler
 * are built lazily on first use, and the handler is bound to the camera view and that scanner.
 * Null JSON input falls back to the wide check aspect ratio or to a default configuration. Results
 * and errors go to the registered callbacks, or to the superclass handlers when none are set.
 */
package io.gallero.sdk_wrapper.custom_ui.check

import android.content.Context
import android.util.AttributeSet

import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk.check.CheckScannerFrameHandler
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk_wrapper.custom_ui.ScannerViewWithFinder
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderOverlayViewConfiguration

import org.json.JSONObject

open class CheckCustomUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ScannerViewWithFinder<CheckScanner, CheckScannerFrameHandler, CheckScannerConfiguration, CheckScanningResult>(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
),
    CheckScannerFrameHandler.ResultHandler {

    /**
     * Created once on first access. A failed creation stays cached as the failed Result, so every
     * later read returns that same failure.
     */
    private val scannerLazy = lazy { createScanner() }
    override val scanner: Result<CheckScanner>
        get() = scannerLazy.value

    /**
     * The first read attaches the handler to the camera view. This forces scanner creation first
     * and throws if the scanner Result is a failure.
     */
    private val frameHandlerLazy = lazy { attachFrameHandler() }
    override val scannerFrameHandler: CheckScannerFrameHandler
        get() = frameHandlerLazy.value

    init {
        setFinderOverlayConfiguration(
            FinderOverlayViewConfiguration(aspectRatio = DEFAULT_CHECK_ASPECT_RATIO)
        )
    }

    override fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: JSONObject?) {
        if (requiredAspectRatio != null) {
            super.setFinderOverlayRequiredAspectRatio(requiredAspectRatio)
        } else {
            setFinderOverlayRequiredAspectRatio(DEFAULT_CHECK_ASPECT_RATIO)
        }
    }

    override fun setScannerConfiguration(configuration: JSONObject?) {
        if (configuration != null) {
            setScannerConfiguration(CheckScannerConfiguration(configuration))
        } else {
            setScannerConfiguration(CheckScannerConfiguration())
        }
    }

    override fun setScannerConfiguration(configuration: CheckScannerConfiguration) {
        // Failures from both scanner creation and applying the configuration are caught here and
        // passed to handleError instead of being thrown.
        runCatching {
            scanner.getOrThrow().setConfiguration(configuration).getOrThrow()
        }.exceptionOrNull()?.let { handleError(it) }
    }

    override fun startScanning() {
        scannerFrameHandler.addResultHandler(this)
    }

    /**
     * This only detaches this view as a listener. The frame handler stays attached to the camera
     * view, so a later startScanning call delivers results again.
     */
    override fun stopScanning() {
        scannerFrameHandler.removeResultHandler(this)
    }

    override fun handleSuccessResult(result: CheckScanningResult) {
        scannerViewCallbacks?.onSuccessResult(result) ?: super.handleSuccessResult(result)
    }

    override fun handleError(error: Throwable) {
        scannerViewCallbacks?.onError(error) ?: super.handleError(error)
    }

    companion object {
        val DEFAULT_CHECK_ASPECT_RATIO = AspectRatio(2.14, 1.0)

        @Suppress("UNCHECKED_CAST") // the SDK's factory gives a scanner or a failure, never a null scanner
        private fun CheckCustomUi.createScanner(): Result<CheckScanner> {
            return galleroSDK.createCheckScanner() as Result<CheckScanner>
        }

        private fun CheckCustomUi.attachFrameHandler(): CheckScannerFrameHandler {
            return CheckScannerFrameHandler.attach(cameraXView, scanner.getOrThrow())
        }
    }
}
