/*
 * Builds multi-page TIFF output from bitmaps, URIs, files or a document's pages by turning each
 * source into ImageRef objects and passing them, in list order, to one shared TIFF writer. When
 * fileIOProcessor.useEncryption is set, the TIFF is built in memory and handed to
 * fileIOProcessor.write; otherwise the writer writes straight to the target file. Each ImageRef
 * list runs through closeAfter, so its images are closed whether generation returns or throws.
 * Failures travel as Result values, and getOrReturn stops a block at the first failed step.
 */
package io.gallero.sdk.tiff

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.common.flatMap
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs
import io.gallero.sdk.util.imageRefsInOrder
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

/**
 * Business logic for TiffGenerator.
 */
class TiffGeneratorManager(private val context: Context, private val fileIOProcessor: FileIOProcessor) {

    /**
     * Created once and shared by every generation call, which unwraps it with flatMap and runs one
     * begin, addPage, end sequence on this same writer.
     */
    private val tiffWriter = io.gallero.sdk.tiffgeneration.TiffGenerator.createTiffWriter()
    private val logger = LoggerProvider.getLogger()


    fun generateFromImages(
        images: List<Bitmap>,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): Result<Unit> {
        try {
            // With encryption on, the bitmaps take the in-memory path and the bytes are written
            // through fileIOProcessor instead of by the writer.
            val encrypt = fileIOProcessor.useEncryption
            return if (encrypt) {
                generateAsByteArrayFromBitmaps(images, parameters).flatMap {
                    fileIOProcessor.write(it, targetFile)
                    Unit
                }
            } else {
                // These refs wrap the caller's bitmaps; closeAfter closes them once generation
                // ends.
                val imageRefs = images.map { ImageRef.fromBitmap(it) }
                imageRefs.closeAfter {
                    generateToFileFromImageRefs(imageRefs, targetFile, parameters)
                }
            }
        } catch (e: IOException) {
            // Only IOException is turned into a Result here; any other exception reaches the
            // caller.
            logger.logException(e)
            return Result.IoError(e.message ?: "IO error")
        }
    }

    fun generateAsByteArrayFromBitmaps(
        images: List<Bitmap>,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): Result<ByteArray> {
        // Uses the default binarization, since this overload takes no PageBinarization.
        val imageRefs = images.map { ImageRef.fromBitmap(it) }
        return imageRefs.closeAfter {
            generateAsByteArrayFromImageRefs(imageRefs, parameters)
        }
    }

    fun generateFromUris(
        sourceImages: List<Uri>, sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Result<Unit> {
        val result: Result<Unit> = try {
            with(ReturnBlockScope()) {
                // Content URIs are resolved through the content resolver with lazy loading; a
                // failed conversion ends the block with that failure.
                val imageRefsFromContentUris = filterContentUrisAndConvertToImageRefs(
                    context.contentResolver,
                    sourceImages, BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY)
                ).getOrReturn()
                // The read side decides encryption like this: with no content URIs among the
                // sources, the caller's sourceFilesEncrypted flag applies; with at least one, the
                // processor's current setting applies. Example: two file URIs and
                // sourceFilesEncrypted = true give AUTO, while one content URI and one file URI
                // follow useEncryption.
                val keepEncryption = if (imageRefsFromContentUris.isEmpty()) sourceFilesEncrypted else fileIOProcessor.useEncryption
                val encryptionMode = if (keepEncryption) EncryptionMode.AUTO else EncryptionMode.DISABLED
                // Content URIs are already converted above, so only other schemes are read by
                // path; a URI without a path is dropped without an error.
                // Pages keep the order of sourceImages.
                val imageRefs = sourceImages.imageRefsInOrder(imageRefsFromContentUris) {
                    ImageRef.fromPath(
                        it,
                        PathImageLoadOptions(loadMode = PathLoadMode.LAZY, encryptionMode = encryptionMode)
                    )
                }
                // Separate from keepEncryption above: this flag chooses how the output is written,
                // not how the inputs are read.
                val useEncryption = fileIOProcessor.useEncryption
                imageRefs.closeAfter {
                    if (useEncryption) {
                        generateAsByteArrayFromImageRefs(imageRefs, parameters, binarize).flatMap {
                            fileIOProcessor.write(it, targetFile)
                            Unit
                        }
                    } else {
                        generateToFileFromImageRefs(imageRefs, targetFile, parameters, binarize)
                    }
                }.getOrReturn()
                // Reached only when generation and the optional encrypted write both succeeded.
                Result.Success(Unit)
            }
        } catch (failure: Result.Failure) {
            // A failure raised inside the block is returned unchanged.
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
        // Only IoError results are logged; every other error is returned without logging.
        if (result is Result.IoError) {
            logger.logException(result)
        }
        return result
    }

    fun generateFromFiles(
        sourceImages: List<File>, sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Result<Unit> {
        return try {
            with(ReturnBlockScope()) {
                // Input encryption comes only from the caller's flag here, and no load mode is
                // given, unlike the LAZY mode in the URI path.
                val encryptionMode = if (sourceFilesEncrypted) EncryptionMode.AUTO else EncryptionMode.DISABLED
                val imageRefs = sourceImages.map {
                    ImageRef.fromPath(
                        it.absolutePath,
                        PathImageLoadOptions(encryptionMode = encryptionMode)
                    )
                }
                if (fileIOProcessor.useEncryption) {
                    val tiff = imageRefs.closeAfter {
                        generateAsByteArrayFromImageRefs(imageRefs, parameters, binarize)
                    }.getOrReturn()
                    // Runs after closeAfter has returned, so the source images are already closed
                    // when the bytes are written.
                    fileIOProcessor.write(tiff, targetFile)
                } else {
                    imageRefs.closeAfter {
                        generateToFileFromImageRefs(imageRefs, targetFile, parameters, binarize)
                    }.getOrReturn()
                }
                Result.Success(Unit)
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    fun generateFromDocument(
        document: Document,
        targetFile: File? = null,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): Result<Unit> {
        try {
            // toFile requires a file-scheme URI and throws IllegalArgumentException otherwise;
            // that exception is not caught in this method.
            val documentFiles = document.pages.map { it.documentFileUri.toFile() }
            // Page files are read with the processor's current encryption setting.
            val filesEncrypted = fileIOProcessor.useEncryption
            // A null targetFile falls back to the document's own tiffUri.
            val finalTiffUri = targetFile ?: document.tiffUri.toFile()
            return generateFromFiles(documentFiles, filesEncrypted, finalTiffUri, parameters, binarize = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET)
        } catch (e: IOException) {
            logger.logException(e)
            return Result.IoError(e.message ?: "IO error")
        }
    }

    fun generateAsByteArrayFromImageRefs(
        images: List<ImageRef>,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Result<ByteArray> {
        // Steps run in a fixed order: begin the buffer, add each image in list order, then end,
        // whose result is the TIFF bytes. The first failing step becomes the result, and an empty
        // list still runs begin and end with no pages added.
        return tiffWriter.flatMap { writer ->
            writer.beginGenerationToBuffer(parameters).getOrReturn()
            images.forEach { image ->
                writer.addPage(image, binarize).getOrReturn()
            }
            writer.endGenerationToBuffer().getOrReturn()
        }
    }

    fun generateToFileFromImageRefs(
        images: List<ImageRef>,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Result<Unit> {
        return tiffWriter.flatMap { writer ->
            try {
                // The same begin, addPage, end order as the buffer variant, but output goes to
                // targetFile's absolute path.
                writer.beginGenerationToFile(targetFile.absolutePath, parameters).getOrReturn()
                images.forEach { image ->
                    writer.addPage(image, binarize).getOrReturn()
                }
                writer.endGenerationToFile().getOrReturn()
            } catch (e: IOException) {
                logger.logException(e)
                // An IOException from a writer step becomes an IoError and ends the block as that
                // result.
                Result.IoError(e.message ?: "IO error").getOrReturn()
            }
            // Reached only when every writer step succeeded.
            Unit
        }
    }

    /**
     * Runs [block], then closes all images. An error while closing is added to the block's
     * exception, or ignored if the block succeeded.
     */
    private inline fun <R> List<ImageRef>.closeAfter(block: () -> R): R {
        // The block's value is kept, and the images are closed only after it returns. If the block
        // throws, each image is still closed, and any close error is attached to the original
        // exception as a suppressed one before that exception is rethrown.
        val result = try {
            block()
        } catch (e: Throwable) {
            forEach { image ->
                try {
                    image.close()
                } catch (closeError: Throwable) {
                    e.addSuppressed(closeError)
                }
            }
            throw e
        }
        forEach { image ->
            try {
                image.close()
            } catch (ignored: Throwable) {
                // close errors after a successful run are not reported
            }
        }
        return result
    }

}
