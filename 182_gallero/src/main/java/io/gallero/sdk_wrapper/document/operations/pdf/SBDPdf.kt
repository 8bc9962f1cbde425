/*
 * Turns a list of images or a stored document into a PDF, with an optional OCR text layer. Each
 * public entry first checks the license through SBDWrapper, then passes a task to
 * SBWrapper.runFunction. The task parses the JSON with gson, validates it, and queues the heavy
 * work on SBWrapper's thread pool. When an OCR configuration is present, the worker tries OCR
 * first and renders a plain PDF if OCR yields no file. It reports a file URI or the caught
 * exception to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import android.net.Uri
import androidx.core.net.toFile
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.File
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object SBDPdf {

    @JvmStatic
    fun create(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // A null license ends the call here, so no task is built or run.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate, task = CreatePdfTask(argsAsJson, resultDelegate))
    }

    @JvmStatic
    fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate, task = CreatePdfFromDocumentTask(paramsAsJson, resultDelegate))
    }

    private class CreatePdfTask(
        private val argsAsJson: JSONObject,
        private val resultDelegate: SBResultDelegate,
    ) : () -> Unit {

        override fun invoke() {
            validateAndRun()
        }

        private fun validateAndRun() {
            // The JSONObject is round-tripped through its string form so gson can map it onto
            // SBDCreatePdfArguments.
            val arguments = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDCreatePdfArguments::class.java)

            // An empty image list is rejected before anything is queued on the thread pool.
            if (arguments.imageUris.isEmpty()) {
                throw SBExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
            }

            val ocrConfiguration = arguments.options.ocrConfiguration
            // Comparing with true treats a missing OCR configuration as valid, so the language
            // check only applies when OCR was requested.
            if (ocrConfiguration?.invalidLanguageList() == true) {
                arguments.deleteTmpImageFiles()
                throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
            }

            // From here on the work runs off the calling thread, and errors reach the delegate
            // only through processCreate's catch.
            SBWrapper.getThreadPool().execute { processCreate(arguments, resultDelegate) }
        }

        companion object {

            private fun processCreate(
                arguments: SBDCreatePdfArguments,
                resultDelegate: SBResultDelegate,
            ) {
                try {
                    // Falls back to a plain PDF when OCR yields no file
                    val pdfFile = arguments.options.ocrConfiguration?.let {
                        // The inner elvis covers OCR returning null; the outer one covers a null
                        // OCR configuration, where rendering happens directly.
                        recognizeImagesPdf(arguments, it) ?: renderImagesPdf(arguments)
                    } ?: renderImagesPdf(arguments)

                    val result = pdfFile?.let {
                        SBWrapper.gson.toJSONObject(SBDCreatePdfResult(Uri.fromFile(it).toString()))
                    }
                    // The result is null only when every attempted path returned null. The thrown
                    // error is caught below and sent as a failure that lists the URIs joined by ",
                    // ".
                    if (result != null) {
                        SBResultDelegate.sendSuccessOnMainThread(resultDelegate, result)
                    } else {
                        throw SBExceptions.SBWrapperBaseRuntimeException(
                            "Cannot create PDF from the given images: ${arguments.imageUris.joinToString(", ")}"
                        )
                    }
                } catch (e: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                } finally {
                    // The finally block runs after both success and failure, so temporary image
                    // files are handled even when rendering throws.
                    arguments.deleteTmpImageFiles()
                }
            }

        }

    }

    private class CreatePdfFromDocumentTask(
        private val paramsAsJson: JSONObject,
        private val resultDelegate: SBResultDelegate,
    ) : () -> Unit {

        override fun invoke() {
            validateAndRun()
        }

        private fun validateAndRun() {
            val params = SBWrapper.gson.fromJson(paramsAsJson.toString(), SBDPdfFromDocumentParams::class.java)

            val ocrConfiguration = params.options.ocrConfiguration
            if (ocrConfiguration?.invalidLanguageList() == true) {
                throw SBExceptions.SBWrapperBaseRuntimeException("Invalid language list")
            }

            SBWrapper.getThreadPool().execute { renderDocument(params, resultDelegate) }
        }

        companion object {

            private fun renderDocument(params: SBDPdfFromDocumentParams, resultDelegate: SBResultDelegate) {
                try {
                    // A null document means the ID is unknown and leads to SBDocumentNotFound
                    // below; there are no temporary files to clean on this path.
                    val document = SBDWrapper.getDocumentApi().loadDocument(params.documentID)
                    if (document != null) {
                        // Falls back to a plain PDF when OCR yields no file
                        val pdfFile = params.options.ocrConfiguration?.let {
                            // toNativePdfConfig is called separately for the OCR attempt and for
                            // the fallback, so each gets its own config object.
                            recognizeDocumentPdf(document, params.options.toNativePdfConfig(), it) ?: renderDocumentPdf(document, params.options.toNativePdfConfig())
                        } ?: renderDocumentPdf(document, params.options.toNativePdfConfig())

                        // The exists() check rejects a File whose path was never written, even
                        // when it is non-null.
                        if (pdfFile != null && pdfFile.exists()) {
                            val result = SBWrapper.gson.toJSONObject(SBDCreatePdfResult(Uri.fromFile(pdfFile).toString()))
                            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, result)
                        } else {
                            throw SBExceptions.SBWrapperBaseRuntimeException(
                                "Cannot create PDF from the given document with ID: ${params.documentID}"
                            )
                        }
                    } else {
                        throw SBExceptions.SBDocumentNotFound(params.documentID)
                    }
                } catch (e: Exception) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
                }
            }

        }

    }

    private fun renderDocumentPdf(
        document: Document,
        pdfConfig: PdfConfig,
    ): File? {
        // The renderer only reports success as a boolean. The file is then taken from
        // document.pdfUri, and toFile throws for a non-file URI, which ends up in renderDocument's
        // catch.
        val success = SBDWrapper.getPdfRenderer().render(document, pdfConfig)
        return if (success) {
            document.pdfUri.toFile()
        } else { null }
    }

    private fun recognizeDocumentPdf(
        document: Document,
        pdfConfig: PdfConfig,
        ocrConfiguration: SBDOcrConfiguration,
    ): File? {
        val ocr = SBDWrapper.getOcr()
        // The engine mode and languages are set on the recognizer before recognition so they apply
        // to this run; toSet drops duplicate languages.
        ocr.setOcrConfig(
            OpticalCharacterRecognizer.OcrConfig(
                ocrConfiguration.engineMode,
                ocrConfiguration.languages.toSet()
            )
        )

        val ocrResult = ocr.recognizeTextWithPdfFromDocument(document, pdfConfig)

        // A null sandwiched file makes the caller fall back to plain rendering.
        return ocrResult.sandwichedPdfDocumentFile
    }

    /**
     * The renderer returns the file itself, and null signals failure to processCreate.
     */
    private fun renderImagesPdf(
        arguments: SBDCreatePdfArguments,
    ): File? = SBDWrapper.getPdfRenderer().render(
            arguments.imageUris.toTypedArray(),
            arguments.encryptedImageFiles,
            arguments.options.toNativePdfConfig(),
        )

    private fun recognizeImagesPdf(
        arguments: SBDCreatePdfArguments,
        ocrConfiguration: SBDOcrConfiguration,
    ): File? {
        val ocr = SBDWrapper.getOcr()
        ocr.setOcrConfig(
            OpticalCharacterRecognizer.OcrConfig(
                ocrConfiguration.engineMode,
                ocrConfiguration.languages.toSet()
            )
        )

        // The same URIs, encrypted-file list and PDF config as the plain path are passed, so a
        // fallback renders the same input.
        val ocrResult = ocr.recognizeTextWithPdfFromUris(
            arguments.imageUris,
            arguments.encryptedImageFiles,
            arguments.options.toNativePdfConfig(),
        )

        return ocrResult.sandwichedPdfDocumentFile
    }

}
