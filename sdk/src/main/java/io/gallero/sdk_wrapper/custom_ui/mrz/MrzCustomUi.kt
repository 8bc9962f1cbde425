/*
 * Wraps the MRZ scanner in a camera view with a finder overlay that defaults to a 4.6 to 1 aspect
 * ratio. The scanner is created lazily on first use, and the frame handler attaches it to the
 * camera view on first access. Scanning runs only between startScanning and stopScanning, which
 * add and remove this view as the handler's result listener. Results and errors go to
 * scannerViewCallbacks when it is set, and otherwise to the base class.
 */
package io.gallero.sdk_wrapper.custom_ui.mrz

import android.content.Context
import android.util.AttributeSet
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk_wrapper.custom_ui.ScannerViewWithFinder
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderOverlayViewConfiguration
import org.json.JSONObject

open class MrzCustomUi : ScannerViewWithFinder<MrzScanner, MrzScannerFrameHandler, MrzScannerConfiguration, MrzScannerResult>,
    MrzScannerFrameHandler.ResultHandler {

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
        // Every construction path ends here, so the MRZ aspect ratio applies before any caller
        // configuration.
        setFinderOverlayConfiguration(
            FinderOverlayViewConfiguration(
                aspectRatio = DEFAULT_MRZ_ASPECT_RATIO
            )
        )
    }

    private val scannerLazy = lazy { galleroSDK.createMrzScanner() }
    override val scanner: Result<MrzScanner> by scannerLazy

    /**
     * Throws if scanner creation failed, because getOrThrow unwraps the failed Result.
     */
    private val frameHandlerLazy = lazy { MrzScannerFrameHandler.attach(cameraXView, scanner.getOrThrow()) }
    override val scannerFrameHandler: MrzScannerFrameHandler by frameHandlerLazy

    override fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: JSONObject?) {
        if (requiredAspectRatio != null) {
            super.setFinderOverlayRequiredAspectRatio(requiredAspectRatio)
            return
        }
        // A null JSON value restores the MRZ default through the AspectRatio overload rather than
        // clearing the ratio.
        setFinderOverlayRequiredAspectRatio(DEFAULT_MRZ_ASPECT_RATIO)
    }

    override fun setScannerConfiguration(configuration: JSONObject?) {
        if (configuration != null) {
            setScannerConfiguration(MrzScannerConfiguration(configuration))
            return
        }
        setScannerConfiguration(MrzScannerConfiguration())
    }

    /**
     * Both a failed scanner creation and a rejected configuration reach handleError instead of
     * propagating.
     */
    override fun setScannerConfiguration(configuration: MrzScannerConfiguration) {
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

    override fun handleSuccessResult(result: MrzScannerResult) {
        // The base implementation runs only when scannerViewCallbacks is null.
        scannerViewCallbacks?.onSuccessResult(result) ?: super.handleSuccessResult(result)
    }

    override fun handleError(error: Throwable) {
        scannerViewCallbacks?.onError(error) ?: super.handleError(error)
    }

    companion object {
        val DEFAULT_MRZ_ASPECT_RATIO = AspectRatio(4.6, 1.0)
    }
}
