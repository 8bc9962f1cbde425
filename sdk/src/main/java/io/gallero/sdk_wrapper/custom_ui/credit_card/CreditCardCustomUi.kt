/*
 * Connects a camera view with a finder overlay to the SDK's credit card scanner. The scanner and
 * its frame handler are created on first use. The frame handler attaches to cameraXView with that
 * scanner, so reaching it first creates the scanner and throws if creation failed. The view gets
 * results only while it is registered as a result handler: startScanning adds it and stopScanning
 * removes it. Results and errors go to scannerViewCallbacks when that is set, and to the base
 * class otherwise.
 */
package io.gallero.sdk_wrapper.custom_ui.credit_card

import android.content.Context
import android.util.AttributeSet
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.creditcard.CreditCardScannerFrameHandler
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk_wrapper.custom_ui.ScannerViewWithFinder
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderOverlayViewConfiguration
import org.json.JSONObject

open class CreditCardCustomUi : ScannerViewWithFinder<
        CreditCardScanner,
        CreditCardScannerFrameHandler,
        CreditCardScannerConfiguration,
        CreditCardScanningResult>,
    CreditCardScannerFrameHandler.ResultHandler {

    /**
     * The lazy delegate caches the Result, so a failed scanner creation is kept and never retried.
     */
    private val scannerHolder by lazy {
        createScanner(this)
    }
    private val frameHandlerHolder by lazy {
        createFrameHandler(this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Starts the overlay in the card shape and leaves all other overlay fields at their
        // defaults.
        setFinderOverlayConfiguration(FinderOverlayViewConfiguration(aspectRatio = DEFAULT_CREDIT_CARD_ASPECT_RATIO))
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    override val scanner: Result<CreditCardScanner>
        get() = scannerHolder

    override val scannerFrameHandler: CreditCardScannerFrameHandler
        get() = frameHandlerHolder

    /**
     * A null ratio falls back to the card default instead of being passed to the base class.
     */
    override fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: JSONObject?) {
        requiredAspectRatio?.let {
            super.setFinderOverlayRequiredAspectRatio(requiredAspectRatio)
        } ?: run {
            setFinderOverlayRequiredAspectRatio(DEFAULT_CREDIT_CARD_ASPECT_RATIO)
        }
    }

    /**
     * A null JSON object yields a default configuration, so the scanner is configured in either
     * case.
     */
    override fun setScannerConfiguration(jsonConfiguration: JSONObject?) {
        val configuration = jsonConfiguration?.let {
            CreditCardScannerConfiguration(it)
        } ?: run {
            CreditCardScannerConfiguration()
        }
        setScannerConfiguration(configuration)
    }

    override fun setScannerConfiguration(configuration: CreditCardScannerConfiguration) {
        // Catches both a failed scanner creation and a rejected configuration, and sends them to
        // handleError instead of throwing.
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

    override fun handleSuccessResult(result: CreditCardScanningResult) {
        scannerViewCallbacks?.onSuccessResult(result)
            ?: super.handleSuccessResult(result)
    }

    override fun handleError(error: Throwable) {
        scannerViewCallbacks?.onError(error)
            ?: super.handleError(error)
    }

    companion object {
        /**
         * A width to height ratio of 1.586 to 1. It shapes the initial finder and replaces a null
         * ratio.
         */
        val DEFAULT_CREDIT_CARD_ASPECT_RATIO = AspectRatio(1.586, 1.0)

        private fun createScanner(ui: CreditCardCustomUi): Result<CreditCardScanner> {
            return ui.galleroSDK.createCreditCardScanner()
        }

        private fun createFrameHandler(ui: CreditCardCustomUi): CreditCardScannerFrameHandler {
            // getOrThrow means a failed scanner creation appears as an exception on the first
            // access to the frame handler, for example from startScanning.
            return CreditCardScannerFrameHandler.attach(ui.cameraXView, ui.scanner.getOrThrow())
        }
    }
}
