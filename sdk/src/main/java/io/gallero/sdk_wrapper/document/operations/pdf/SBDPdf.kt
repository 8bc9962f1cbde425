/*
 * Creates PDFs either from a list of images or from a stored document, optionally with OCR, and
 * reports the resulting file URI string through a result delegate. Each public entry point checks
 * the license first, then runs a dispatch step that deserializes the JSON, validates it and hands
 * the work to the wrapper's thread pool. The worker picks the OCR or the plain generator depending
 * on whether an OCR configuration is present, and sends success or failure on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.core.net.toFile
import androidx.core.net.toUri
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import org.json.JSONObject
import java.io.File

object SBDPdf {

    /**
     * Creates a PDF from the given images
     * @param argsAsJson SBDCreatePdfFromImagesArguments
     * @param resultDelegate result callback
     */
    @JvmStatic
    fun generateFromImages(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // Work only starts when license info is non-null. Dispatch then runs inside
        // SBWrapper.runFunction, so validation errors thrown by dispatch surface there rather than
        // on the thread pool.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { info ->
            SBWrapper.runFunction(
                info,
                resultDelegate
            ) { dispatchCreatePdfFromImages(argsAsJson, resultDelegate) }
        }
    }

    private fun generatePdfFromImageRefs(
        imageRefs: List<ImageRef>,
        pdfConfig: PdfConfiguration?
    ): File {
        // A null configuration falls back to PdfConfiguration.default(), and getOrThrow turns a
        // failed result into an exception that the caller's catch forwards to the delegate.
        return SBDWrapper.pdfGenerator
            .generateFromImageRefs(imageRefs, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
    }

    private fun generatePdfFromImageRefsWithOcr(
        imageRefs: List<ImageRef>,
        pdfConfig: PdfConfiguration?,
        ocrConfiguration: SBDOcrConfiguration
    ): File {
        // A new OCR-enabled generator is requested on every call, built from the engine mode and
        // languages; toSet collapses duplicate languages.
        return SBDWrapper
            .pdfGeneratorWithOcr(
                OcrEngineManager.OcrConfig(
                    ocrConfiguration.engineMode,
                    ocrConfiguration.languages.filterNotNull().toSet()
                )
            )
            .generateFromImageRefs(imageRefs, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
    }

    /**
     * Creates a PDF from the document with the given UUID
     * @param paramsAsJson SBDPdfFromDocumentParams
     * @param resultDelegate result callback
     */
    @JvmStatic
    fun createFromDocument(
        paramsAsJson: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let { info ->
            SBWrapper.runFunction(
                info,
                resultDelegate
            ) { dispatchCreatePdfFromDocument(paramsAsJson, resultDelegate) }
        }
    }

    private fun generatePdfFromDocument(
        document: Document,
        pdfConfig: PdfConfiguration?
    ): File {
        // The generator's return value is discarded, and the result is the file at the document's
        // pdfUri, which runCreatePdfFromDocument later checks for existence.
        return SBDWrapper.pdfGenerator
            .generate(document, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
            .run { document.pdfUri.toFile() }
    }

    private fun generatePdfFromDocumentWithOcr(
        document: Document,
        pdfConfig: PdfConfiguration?,
        ocrConfiguration: SBDOcrConfiguration
    ): File {
        return SBDWrapper
            .pdfGeneratorWithOcr(
                OcrEngineManager.OcrConfig(
                    ocrConfiguration.engineMode,
                    ocrConfiguration.languages.filterNotNull().toSet()
                )
            )
            .generate(document, pdfConfig ?: PdfConfiguration.default())
            .getOrThrow()
            .run { document.pdfUri.toFile() }
    }

    private fun runCreatePdfFromImages(
        arguments: SBDCreatePdfFromImagesArguments,
        delegate: SBResultDelegate
    ) {
        // Declared outside the try so that finally can close the refs even when generation fails;
        // refs are added one by one, so those made before a failing image are closed as well.
        val imageRefs = mutableListOf<ImageRef>()
        try {
            arguments.images.mapTo(imageRefs) { it.imageRef }
            // A present ocrConfiguration selects the OCR generator; when it is null, the elvis
            // falls through to the plain generator.
            val pdfFile = arguments.ocrConfiguration?.let {
                generatePdfFromImageRefsWithOcr(
                    imageRefs,
                    arguments.pdfConfiguration,
                    it
                )
            }
                ?: generatePdfFromImageRefs(imageRefs, arguments.pdfConfiguration)
            // The delegate receives the generated PDF's file URI as a string, not the File itself.
            delegate.sendResultOnMainThread(pdfFile.toUri().toString())
        } catch (e: Throwable) {
            delegate.sendFailureOnMainThread(e)
        } finally {
            imageRefs.forEach { it.close() }
        }
    }

    private fun dispatchCreatePdfFromImages(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        val arguments = argsAsJson.deserialize(SBDCreatePdfFromImagesArguments::class.java)
        // Thrown synchronously before scheduling, so an empty image list never reaches the thread
        // pool.
        if (arguments.images.isEmpty()) throw SBWrapperError.NoImages()
        // Language validation also runs before scheduling, so its failure propagates out of
        // dispatch rather than through the delegate.
        arguments.ocrConfiguration?.checkLanguageList()
        SBWrapper.threadPool.execute { runCreatePdfFromImages(arguments, delegate) }
    }

    private fun runCreatePdfFromDocument(
        params: SBDPdfFromDocumentParams,
        delegate: SBResultDelegate
    ) {
        try {
            // A failed load by UUID throws here and is reported through the catch as a failure.
            val document = SBDWrapper.documentApi.loadDocument(params.documentUuid).getOrThrow()

            val pdfFile = params.ocrConfiguration?.let {
                generatePdfFromDocumentWithOcr(
                    document,
                    params.pdfConfiguration,
                    it
                )
            }
                ?: generatePdfFromDocument(document, params.pdfConfiguration)

            // A missing file at pdfUri becomes PdfNotCreated carrying the document UUID, which the
            // catch below sends as a failure.
            pdfFile.takeIf { it.exists() }
                ?.toUri()?.toString()?.let {
                    delegate.sendResultOnMainThread(it)
                }
                ?: throw SBWrapperError.PdfNotCreated(params.documentUuid)

        } catch (e: Throwable) {
            delegate.sendFailureOnMainThread(e)
        }
    }

    private fun dispatchCreatePdfFromDocument(
        argsAsJson: JSONObject,
        delegate: SBResultDelegate
    ) {
        val params = argsAsJson.deserialize(SBDPdfFromDocumentParams::class.java)
        // Unlike the image path, there is no emptiness check; only the OCR languages are validated
        // before scheduling.
        params.ocrConfiguration?.checkLanguageList()
        SBWrapper.threadPool.execute { runCreatePdfFromDocument(params, delegate) }
    }
}
