package io.gallero.sdk.kmp.wrapped.pdf

import io.gallero.sdk.kmp.GalleroPdfImageExtractor
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.common.InvalidDataError
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toPdfFilePathOrNull

import java.io.File

/**
 * Implementation object for extracting images from PDF documents.
 *
 * This object implements the [GalleroPdfImageExtractor] interface and provides
 * functionality to extract images from a PDF file by leveraging the native SDK's PDF image extractor.
 */
internal object GalleroPdfImageExtractorImpl : GalleroPdfImageExtractor {

    /**
     * Extracts images from the PDF file specified by its URI.
     *
     * The input URI is expected to be a PDF file path. The method uses native SDK APIs to
     * extract the images contained in the PDF, returning a list of [ImageRef] objects.
     *
     * @param pdfFileUri The URI of the PDF file from which images are to be extracted.
     * @return A [Result] containing the list of extracted images wrapped as [ImageRef] objects,
     * or an error if extraction fails.
     */
    override fun extractImages(
        pdfFileUri: String
    ): Result<List<ImageRef>> {
        // An unparsable URI throws InvalidDataError inside the try, so it is returned as Failure
        // like any extraction error.
        return try {
            // Convert the input URI to a file path; throw an error if the input is invalid.
            val inputPath = pdfFileUri.toPdfFilePathOrNull()
                ?: throw InvalidDataError("Parsed input URI is invalid.")

            val extractedImageList: MutableList<ImageRef> = mutableListOf()

            // Create a PDF images extractor via the native SDK and extract images from the PDF.
            GalleroSDK.native.createPdfImagesExtractor().extract(File(inputPath)) { nativeRef ->
                extractedImageList.add(ImageRef(nativeRef))
                // Every image gets the same handling: it is wrapped in an ImageRef and the
                // callback returns true.
                return@extract true
            }.getOrThrow()

            // Images collected before a failure are dropped, because a failed extraction returns
            // only Failure. A run that calls the callback no times gives Success with an empty
            // list.
            Result.Success(extractedImageList.toList())
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
