/*
 * Turns a PDF into page images and a set of bitmaps into a TIFF file, using SDK objects obtained
 * from SBNWOperations. extractImagesFromPdf first resolves the input to a local File, copying
 * content: URIs. It then extracts pages into page storage and returns the file path of each page's
 * ORIGINAL image in the order the extractor returns the ids. createTIFF writes the bitmaps to a
 * newly generated plugin storage file and returns that file's URI string, or throws when the
 * writer reports failure.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.imagefilters.ParametricFilter
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedField

import java.io.File
import java.io.IOException

object SBNWPdfHelper {
    @Throws(IOException::class)
    fun extractImagesFromPdf(pdfFilePath: String): List<String> {
        // The scaling factor and bitmap config are fixed for every extraction and go straight to
        // pagesFromPdf.
        val kScaling = 2.0f
        val kBitmapConfig = Bitmap.Config.ARGB_8888
        val context = SBNWOperations.wrapper.application

        // Strings starting with content:/ are copied into a file with a pdf extension, and any
        // other string goes to loadFileFromUri.
        val file: File? = when {
            pdfFilePath.startsWith("content:/") -> {
                SBNWStorageUtils.loadContentFileByCopy(pdfFilePath, "pdf", context)
            }
            else -> {
                SBNWStorageUtils.loadFileFromUri(pdfFilePath)
            }
        }

        // A null file from either branch stops the call before page storage or the extractor is
        // created.
        if (file == null) throw SBNWCommonExceptions.SBSDKFunctionError("Cannot process given PDF")

        val pageFileStorage: PageFileStorage = SBNWOperations.internalSdk.createPageFileStorage()
        val extractor: PdfPagesExtractor = SBNWOperations.internalSdk.createPdfPagesExtractor()

        // The extractor returns page ids; map each one to the file path of its original image
        val pages = extractor.pagesFromPdf(file, kScaling, kBitmapConfig, null, null).map { pageId ->
            pageFileStorage.getImageURI(pageId, PageFileStorage.PageFileType.ORIGINAL).toFilePath()
        }

        return pages
    }

    fun createTIFF(sourceBitmaps: Array<Bitmap>, filter: ParametricFilter?, dpi: Int, compressionOptions: TIFFImageWriterCompressionOptions, userDefinedFields: List<TIFFImageWriterUserDefinedField>): String {
        val tiffOutputFile = SBNWStorageUtils.generateRandomPluginStorageFile("tiff", SBNWOperations.wrapper.application)
        val success = SBNWOperations.internalSdk.createTiffWriter().writeTIFFFromImages(
            sourceBitmaps,
            tiffOutputFile,
            TIFFImageWriterParameters(
                binaryFilter = filter,
                dpi = dpi,
                compressionOptions = compressionOptions,
                userDefinedFields = userDefinedFields
            )
        )
        // The writer reports only a boolean, so a false result becomes an exception instead of a
        // returned URI.
        return if (success) {
            val uri = Uri.fromFile(tiffOutputFile);
            return uri.toString()
        } else {
            throw SBNWCommonExceptions.SBSDKFunctionError("TIFF creation failed")
        }
    }
}
