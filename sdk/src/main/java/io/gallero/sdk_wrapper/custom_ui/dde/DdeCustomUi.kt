/*
 * Hosts a camera view that runs document data extraction, plugging a DocumentDataExtractor and its
 * frame handler into the generic ScannerViewWithFinder base. Both objects are built lazily on
 * first read, and the frame handler is built from the extractor, so a failed extractor surfaces
 * when the handler is first needed. JSON or typed configuration both end in the extractor's
 * setConfiguration. Results and errors go to scannerViewCallbacks when set, otherwise to the base
 * class.
 */
package io.gallero.sdk_wrapper.custom_ui.dde

import android.content.Context
import android.util.AttributeSet
import io.gallero.common.Result
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk_wrapper.custom_ui.ScannerViewWithFinder
import io.gallero.sdk_wrapper.custom_ui.configurations.FinderOverlayViewConfiguration
import org.json.JSONObject

class DdeCustomUi @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ScannerViewWithFinder<DocumentDataExtractor, DocumentDataExtractorFrameHandler, DocumentDataExtractorConfiguration, DocumentDataExtractionResult>(context, attrs, defStyleAttr, defStyleRes),
    DocumentDataExtractorFrameHandler.ResultHandler {

    companion object{
        /**
         * A 3:2 ratio, applied in init and used again whenever no ratio is given as JSON.
         */
        val DEFAULT_DDE_ASPECT_RATIO = AspectRatio(3.0, 2.0)
    }

    /**
     * A failed creation is kept as a failed Result here rather than thrown, so callers decide when
     * to unwrap it.
     */
    private val scannerLazy: Lazy<Result<DocumentDataExtractor>> = lazy { createExtractor(this) }
    /**
     * First access calls scanner.getOrThrow(), so it throws if the extractor could not be created,
     * and it needs cameraXView to exist by then.
     */
    private val frameHandlerLazy: Lazy<DocumentDataExtractorFrameHandler> = lazy { attachFrameHandler(this) }

    init {
        setFinderOverlayConfiguration(FinderOverlayViewConfiguration(
            aspectRatio = DEFAULT_DDE_ASPECT_RATIO
        ))
    }


    override val scanner: Result<DocumentDataExtractor>
        get() = scannerLazy.value
    override val scannerFrameHandler: DocumentDataExtractorFrameHandler
        get() = frameHandlerLazy.value


    /**
     * A null JSON falls back to the 3:2 default instead of the base class behaviour.
     */
    override fun setFinderOverlayRequiredAspectRatio(requiredAspectRatio: JSONObject?) {
        if (requiredAspectRatio != null) {
            super.setFinderOverlayRequiredAspectRatio(requiredAspectRatio)
            return
        }
        setFinderOverlayRequiredAspectRatio(DEFAULT_DDE_ASPECT_RATIO)
    }


    override fun setScannerConfiguration(configuration: JSONObject?) {
        // A null JSON object yields a configuration built with no arguments.
        setScannerConfiguration(
            configuration?.let { DocumentDataExtractorConfiguration(it) } ?: DocumentDataExtractorConfiguration()
        )
    }

    override fun setScannerConfiguration(configuration: DocumentDataExtractorConfiguration) {
        // Both getOrThrow calls sit inside runCatching, so neither a failed extractor nor a
        // rejected configuration escapes this method; both reach handleError.
        runCatching {
            scanner.getOrThrow().setConfiguration(configuration).getOrThrow()
        }.onFailure { handleError(it) }
    }

    override fun startScanning() {
        // Reading scannerFrameHandler here may be what first creates the extractor and handler.
        scannerFrameHandler.addResultHandler(this)
    }

    override fun stopScanning() {
        scannerFrameHandler.removeResultHandler(this)
    }

    override fun handleSuccessResult(result: DocumentDataExtractionResult){
        // super runs only when no callbacks object is set, since a present callback's call yields
        // Unit and stops the elvis.
        scannerViewCallbacks?.onSuccessResult(result) ?: super.handleSuccessResult(result)
    }

    override fun handleError(error: Throwable) {
        scannerViewCallbacks?.onError(error) ?: super.handleError(error)
    }

    private fun createExtractor(ui: DdeCustomUi): Result<DocumentDataExtractor> {
        return ui.galleroSDK.createDocumentDataExtractor()
    }

    private fun attachFrameHandler(ui: DdeCustomUi): DocumentDataExtractorFrameHandler {
        return DocumentDataExtractorFrameHandler.attach(
            ui.cameraXView,
            ui.scanner.getOrThrow()
        )
    }
}
