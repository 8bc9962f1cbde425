/*
 * Wraps the text pattern scanner in a camera view with a finder overlay that defaults to a 3.85 to
 * 1 aspect ratio and minimum insets of 16. The scanner is created lazily on first use, and the
 * frame handler attaches it to the camera view on first access. Scanning is active only between
 * startScanning and stopScanning, which add and remove this view as a result listener. The aspect
 * ratio, inset and configuration setters treat a null JSON value as a request to restore the text
 * pattern defaults. Results and errors go to scannerViewCallbacks when it is set, and otherwise to
 * the base class.
 */
package io.gallero.sdk_wrapper.custom_ui.text_pattern

import android.content.Context
import android.util.AttributeSet
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk_wrapper.custom_ui.ScannerViewWithFinder
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderInsets
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderOverlayViewConfiguration
import org.json.JSONObject

open class TextPatternCustomUi : ScannerViewWithFinder<TextPatternScanner, TextPatternScannerFrameHandler, TextPatternScannerConfiguration, TextPatternScannerResult>,
    TextPatternScannerFrameHandler.ResultHandler {

    /**
     * The shorter constructors pass a null AttributeSet and a defStyleAttr of 0 down to the full
     * constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int = 0) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // Sets both finder defaults together, so a newly built view already shows the text pattern
        // frame.
        setFinderOverlayConfiguration(
            FinderOverlayViewConfiguration(
                minimumInsets = DEFAULT_TEXT_PATTERN_MINIMUM_INSETS,
                aspectRatio = DEFAULT_TEXT_PATTERN_ASPECT_RATIO
            )
        )
    }

    private val scannerLazy = lazy { galleroSDK.createTextPatternScanner() }
    override val scanner: Result<TextPatternScanner> by scannerLazy

    /**
     * First access requires a successfully created scanner, because getOrThrow throws on a failed
     * Result.
     */
    private val frameHandlerLazy = lazy { TextPatternScannerFrameHandler.attach(cameraXView, scanner.getOrThrow()) }
    override val scannerFrameHandler: TextPatternScannerFrameHandler by frameHandlerLazy

    override fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: JSONObject?) {
        if (requiredAspectRatio != null) {
            super.setFinderOverlayRequiredAspectRatio(requiredAspectRatio)
            return
        }
        // Null resolves to the AspectRatio overload with the default, so calling it again with
        // null has the same result.
        setFinderOverlayRequiredAspectRatio(DEFAULT_TEXT_PATTERN_ASPECT_RATIO)
    }

    override fun setFinderOverlayInsets(insets: JSONObject?) {
        if (insets != null) {
            super.setFinderOverlayInsets(insets)
            return
        }
        // A null JSON value restores the FinderInsets(16) default instead of leaving the current
        // insets.
        setFinderOverlayInsets(DEFAULT_TEXT_PATTERN_MINIMUM_INSETS)
    }

    override fun setScannerConfiguration(configuration: JSONObject?) {
        if (configuration != null) {
            setScannerConfiguration(TextPatternScannerConfiguration(configuration))
            return
        }
        // Without JSON, a default-constructed configuration replaces whatever configuration the
        // scanner held.
        setScannerConfiguration(TextPatternScannerConfiguration())
    }

    /**
     * A creation or configuration failure is routed to handleError, so callers never receive an
     * exception from here.
     */
    override fun setScannerConfiguration(configuration: TextPatternScannerConfiguration) {
        runCatching {
            scanner.getOrThrow().setConfiguration(configuration).getOrThrow()
        }.onFailure {
            handleError(it)
        }
    }

    override fun startScanning() {
        scannerFrameHandler.addResultHandler(this)
    }

    override fun stopScanning() {
        scannerFrameHandler.removeResultHandler(this)
    }

    override fun handleSuccessResult(result: TextPatternScannerResult) {
        // The base implementation runs only when scannerViewCallbacks is null.
        scannerViewCallbacks?.onSuccessResult(result) ?: super.handleSuccessResult(result)
    }

    override fun handleError(error: Throwable) {
        scannerViewCallbacks?.onError(error) ?: super.handleError(error)
    }

    companion object {
        val DEFAULT_TEXT_PATTERN_ASPECT_RATIO = AspectRatio(3.85, 1.0)
        val DEFAULT_TEXT_PATTERN_MINIMUM_INSETS = FinderInsets(16)
    }
}
