/*
 * Turns option maps into PDF files, extracts page images from a PDF, and writes TIFF files,
 * returning each result as a single-key map. createPDF parses the options with Gson and checks
 * them. It then tries OCR-backed generation and falls back to a plain PDF, copies the result into
 * plugin storage, and deletes the temporary output. extractPagesFromPdf builds on
 * extractImagesFromPdf: each extracted image becomes a page whose original image is also stored as
 * its document images.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.content.Context
import android.net.Uri
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperCreatePdfArgs
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperOcrConfiguration
import io.gallero.sdk.sdk_native_wrapper.configurations.SBDWrapperWriteTiffArgs
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWPageHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWPdfHelper
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import org.json.JSONObject
import java.io.File
import java.io.IOException

object SBNWPdfOperations {

    @Throws(SBWrapperExceptions.SBWrapperBaseRuntimeException::class)
    fun createPDF(
        options: Map<String, Any>
    ): Map<String, Any> {
        // Declared outside the try so the finally block can still delete the generated file when
        // copying or returning fails.
        var tempPdfFile: File? = null
        try {
            val createPDFArgs = SBWrapper.gson.fromJson(
                JSONObject(options).toString(),
                SBDWrapperCreatePdfArgs::class.java
            )
            // Validation errors thrown here are caught by the catch below and rewrapped, so
            // callers receive them as SBSDKFunctionError with the original exception text in the
            // message.
            if (createPDFArgs.imageUris.isEmpty()) {
                throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Please set at least one image URI")
            } else if (createPDFArgs.options.ocrConfiguration?.invalidLanguageList() == true) {
                throw SBWrapperExceptions.SBWrapperBaseRuntimeException("Invalid language list")
            }
            val ocrConfiguration = createPDFArgs.options.ocrConfiguration
            tempPdfFile = if (ocrConfiguration != null) {
                // A null from the OCR path falls through to plain generation, so an OCR failure
                // still yields a PDF, only without recognized text.
                createSandwichedPDF(createPDFArgs, ocrConfiguration) ?: createSimplePDF(createPDFArgs)
            } else {
                createSimplePDF(createPDFArgs)
            }

            // Reached only when every generation attempt returned null.
            if (tempPdfFile == null) {
                throw SBNWCommonExceptions.SBSDKFunctionError("PDF file is not generated")
            }

            // The temporary file is copied into plugin storage so that it can be removed in
            // finally; the returned value is the file URI of this copy.
            val pdfOutputFile = SBNWStorageUtils.generateRandomPluginStorageFile(
                "pdf",
                SBNWOperations.wrapper.application
            )
            SBNWStorageUtils.copyFile(tempPdfFile, pdfOutputFile)

            return mapOf("pdfFileUri" to Uri.fromFile(pdfOutputFile).toString())

        } catch (e: Exception) {
            throw SBNWCommonExceptions.SBSDKFunctionError("Error while creating PDF: $e")
        } finally {
            // If the file's parent directory has the same base name as the file (a directory "abc"
            // holding "abc.pdf"), the whole directory is removed, otherwise only the file. Cleanup
            // errors are logged instead of thrown, so they never replace the result or the
            // original error.
            try { tempPdfFile?.let { pdfFile ->
                if (pdfFile.parentFile?.nameWithoutExtension == pdfFile.nameWithoutExtension) {
                    pdfFile.parentFile?.deleteRecursively()
                } else {
                    pdfFile.delete()
                }
            }} catch (ex: Exception) { LoggerProvider.getLogger().e(SBWrapper.loggerTag, ex.message) }
        }
    }

    private fun createSimplePDF(simplePDFArgs: SBDWrapperCreatePdfArgs): File? {
        // getOrNull turns a failed generation into null, which createPDF treats as "not
        // generated".
        return SBNWOperations.internalSdk.createPdfGenerator().generate(
            imageFileUris = simplePDFArgs.imageUris,
            sourceFilesEncrypted = SBNWOperations.isEncryptionEnabled(),
            pdfConfig = simplePDFArgs.options.toNativePdfConfig()
        ).getOrNull()
    }

    private fun createSandwichedPDF(
        sandwichedPDFArgs: SBDWrapperCreatePdfArgs,
        ocrConfiguration: SBDWrapperOcrConfiguration,
    ): File? {
        // Converting languages to a set drops duplicate entries before the OCR engine is
        // configured.
        val recognizer = SBNWOperations.internalSdk.createPdfGenerator(OcrEngineManager.OcrConfig(
            engineMode = ocrConfiguration.engineMode,
            languages = ocrConfiguration.languages.toSet(),
        ))

        val result = recognizer.generate(
            sandwichedPDFArgs.imageUris,
            sourceFilesEncrypted = SBNWOperations.isEncryptionEnabled(),
            sandwichedPDFArgs.options.toNativePdfConfig()
        ).getOrNull()
        return result
    }

    @Throws(SBNWCommonExceptions.SBSDKFunctionError::class)
    fun extractPagesFromPdf(
        options: Map<String, Any>,
        context: Context
    ): Map<String, Any> {
        // Checked before the try, so a missing path surfaces as SBSDKInvalidJSON rather than a
        // function error; extractImagesFromPdf reads the same key again.
        val pdfFilePath =
            options["pdfFilePath"] as? String
                ?: throw SBNWCommonExceptions.SBSDKInvalidJSON("Missing or invalid required 'pdfFilePath' parameter in extractPagesFromPdf options")

        try {
            val extractedImageFiles =
                extractImagesFromPdf(options)["imageFilesUrls"] as? List<*>
                    ?: throw SBNWCommonExceptions.SBSDKFunctionError("Unexpected error while extracting pages from given PDF")

            val result = extractedImageFiles
                .map {
                    // Each extracted image URI becomes a newly created page.
                    val page = SBNWPageHelper.createPageWithImage(
                        imageUri = it.toString(),
                        context = context,
                    )

                    // Save image in page file storage
                    val storage = SBNWOperations.internalSdk.createPageFileStorage()
                    // The page's ORIGINAL image is stored again as UNFILTERED_DOCUMENT and
                    // DOCUMENT. When getImage returns null, the page is still returned, but
                    // without those two images.
                    storage.getImage(
                        page.pageId,
                        PageFileType.ORIGINAL,
                        null,
                    )?.also { image ->
                        storage.setImageForId(
                            image,
                            page.pageId,
                            PageFileType.UNFILTERED_DOCUMENT,
                        )
                        storage.setImageForId(
                            image,
                            page.pageId,
                            PageFileType.DOCUMENT,
                        )
                    }
                    page
                }.map {
                    it.toJson()
                }

            // A PDF that yields no images is reported as an error rather than as an empty page
            // list.
            if (result.isEmpty()) {
                throw SBNWCommonExceptions.SBSDKFunctionError("Cannot extract pages from given PDF")
            }

            return mapOf("pages" to result)
        } catch (ioe: IOException) {
            // Only IOException is converted here; other exceptions from extraction or page
            // creation reach the caller unchanged.
            throw SBNWCommonExceptions.SBSDKFunctionError("There was a problem when processing the given PDF file: ${ioe.message}")
        }
    }

    @Throws(IOException::class)
    fun extractImagesFromPdf(options: Map<String, Any>): Map<String, Any> {
        val createSDKInvalidJSONException: (key: String) -> SBNWCommonExceptions.SBSDKInvalidJSON = {
                key -> SBNWCommonExceptions.SBSDKInvalidJSON("Missing or invalid key \"${key}\" in JSON options")
        }
    val pdfFilePath =
            options["pdfFilePath"] as?
            String ?: throw createSDKInvalidJSONException("pdfFilePath")

        // The list is stored under "imageFilesUrls", the key that extractPagesFromPdf reads back
        // as a List.
        return mapOf("imageFilesUrls" to SBNWPdfHelper.extractImagesFromPdf(pdfFilePath))
    }

    fun writeTiff(configuration: Map<String, Any>): Map<String, Any> {
        // Unlike createPDF, nothing here validates the input or wraps exceptions, so parsing and
        // helper errors reach the caller as thrown.
        val wrapperTiffConfig = SBWrapper.gson.fromJson(
            JSONObject(configuration).toString(),
            SBDWrapperWriteTiffArgs::class.java
        )
        val resultFilePath = SBNWPdfHelper.createTIFF(
            imageUris = wrapperTiffConfig.imageFileUris,
            binarizationFilter = wrapperTiffConfig.options.binarizationFilter,
            dpi = wrapperTiffConfig.options.dpi,
            compression = wrapperTiffConfig.options.compression,
            userDefinedFields = wrapperTiffConfig.options.userDefinedFields,
        )
        // The path is returned exactly as createTIFF produced it.
        return mapOf("tiffFileUri" to resultFilePath)
    }
}
