/*
 * Turns documents into files for the wrapper's callers: PDF pages become image files, and a list
 * of image files becomes one TIFF. Both methods reach the SDK through SBNWOperations. They take
 * the application from its wrapper and create a fresh extractor, page storage or TIFF generator on
 * each call. Both report failure by throwing SBNWCommonExceptions.SBSDKFunctionError rather than
 * returning null.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.tiffgeneration.UserField
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.IOException

object SBNWPdfHelper {

    /**
     * Extracts the pages of a PDF as images saved for further usage
     * with other Gallero components.
     *
     * @param pdfFilePath          The PDF file Uri. Accepted formats are:
     *                             absolute file Uri, or content URI.
     *
     * @return A list of file paths of the images extracted from the PDF.
     *
     */
    @Throws(IOException::class)
    fun extractImagesFromPdf(
        pdfFilePath: String
    ): List<String> {

        val kScaling = 2.0f
        val kBitmapConfig = Bitmap.Config.ARGB_8888
        val application = SBNWOperations.wrapper.application

        // Content URIs are copied into a local file with a pdf extension, and any other string is
        // loaded as a file URI; a null from either loader aborts before any page is extracted.
        val sourceFile = (if (pdfFilePath.startsWith("content:/")) SBNWStorageUtils.loadContentFileByCopy(pdfFilePath, "pdf", application) else SBNWStorageUtils.loadFileFromUri(pdfFilePath)) ?:
            throw SBNWCommonExceptions.SBSDKFunctionError("Cannot process given PDF")

        val pageFileStorage = SBNWOperations.internalSdk.createPageFileStorage()

        val pdfPagesExtractor = SBNWOperations.internalSdk.createPdfPagesExtractor()

        // The extractor stores the pages and returns their IDs, and each ID is then resolved to
        // the path of its ORIGINAL image in page file storage, keeping the order the extractor
        // returned.
        val pageIds = pdfPagesExtractor.pagesFromPdf(sourceFile, kScaling, kBitmapConfig, null, null)

        return pageIds.map {
            pageFileStorage
                .getImageURI(it, PageFileType.ORIGINAL)
                .toFilePath()
        }
    }

    /**
     * Creates a TIFF Document from a list of input file URIs.
     */
    fun createTIFF(
        imageUris: List<String>,
        binarizationFilter: ParametricFilter?,
        dpi: Int,
        compression: CompressionMode,
        userDefinedFields: List<UserField>)
    : String {
        // An entry that doesn't parse as a URI, or that names a file that doesn't exist, throws
        // SBSDKUriParsingError, so no entry is skipped and no output file is generated for bad
        // input.
        val files = imageUris.mapNotNull { fileUri ->
            fileUri.toValidUriOrNull()?.toFile().let {
                if (it?.exists() == true) it else throw SBNWCommonExceptions.SBSDKUriParsingError("File not found: $fileUri")
            }
        }

        val tiffOutputFile = SBNWStorageUtils.generateRandomPluginStorageFile(
            "tiff",
            SBNWOperations.wrapper.application
        )

        val tiffImageWriter = SBNWOperations.internalSdk.createTiffGeneratorManager()

        // Only whether the result holds a value is kept, so any failure inside the generator
        // becomes the generic SBSDKFunctionError below; encryption follows the wrapper-wide
        // setting.
        val createTiffResult = tiffImageWriter.generateFromFiles(
            files,
            SBNWOperations.isEncryptionEnabled(),
            tiffOutputFile,
            TiffGeneratorParameters(
                binarizationFilter = binarizationFilter,
                dpi = dpi,
                compression = compression,
                userFields = userDefinedFields
            )
        ).getOrNull() != null

        if (createTiffResult) {
            return Uri.fromFile(tiffOutputFile).toString()
        } else {
            throw SBNWCommonExceptions.SBSDKFunctionError("TIFF creation failed")
        }
    }
}
