/*
 * Exposes native TIFF generation to the multiplatform API in the same way as the PDF wrapper, but
 * without OCR. Both methods rebuild native TiffGeneratorParameters and create a new native
 * generator manager on each call. Every thrown error, including native failures raised by
 * getOrThrow, becomes a Result.Failure. A success holds a file path: the requested output path
 * when that file exists, or for documents the document's tiffUri path.
 */
package io.gallero.sdk.kmp.wrapped.tiff

import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.GalleroTiffGenerator
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import java.io.File

object GalleroTiffGeneratorImpl: GalleroTiffGenerator {
    override fun generateFromImages(
        images: List<ImageRef>,
        tiffGeneratorParameters: io.gallero.sdk.kmp.tiffgeneration.TiffGeneratorParameters,
        outputURI: String
    ): Result<String> {
        // The native parameters are built from the JSON form of the KMP parameters
        return try {
            val nativePages = images.map { it.nativeRef }
            val configuration =
                io.gallero.sdk.tiffgeneration.TiffGeneratorParameters(tiffGeneratorParameters.toJson().toJSONObject())
            val generator =  GalleroSDK.native.createTiffGeneratorManager()
            val uri = File(outputURI)
            generator.generateToFileFromImageRefs(
                nativePages,
                uri,
                configuration
            ).getOrThrow()

            // Success requires the file to exist afterwards; otherwise a failure is returned even
            // though the native call did not throw.
            if (uri.exists()) {
                Result.Success(outputURI)
            } else {
                Result.Failure(
                   RuntimeException("Failed to generate tiff.")
                )
            }
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }

    override fun generateFromDocument(
        documentUuid: String,
        tiffGeneratorParameters: io.gallero.sdk.kmp.tiffgeneration.TiffGeneratorParameters,
        outputURI: String?
    ): Result<String> {
        try {
            val nativeDocument = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
            val configuration =
                io.gallero.sdk.tiffgeneration.TiffGeneratorParameters(tiffGeneratorParameters.toJson().toJSONObject())
            val generator = GalleroSDK.native.createTiffGeneratorManager()
            val uri = outputURI?.let { File(it) }
            // Unlike the PDF wrapper, the nullable File is passed straight through, so one native
            // call covers both the with-path and without-path cases.
            generator.generateFromDocument(nativeDocument, uri, configuration).getOrThrow()
            // If outputURI is set but no file appears there, the result falls back to the
            // document's tiffUri path rather than failing.
            val tiffUri = if (outputURI != null && uri?.exists() == true) {
                outputURI
            } else {
                if (nativeDocument.tiffUri.path != null) {
                    nativeDocument.tiffUri.path
                } else {
                    return Result.Failure(
                        RuntimeException(
                            "Failed to generate tiff."
                        )
                    )
                }
            }
            return Result.Success(tiffUri!!)
        } catch (error: Throwable) {
            return Result.Failure(error)
        }
    }
}
