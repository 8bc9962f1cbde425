package io.gallero.sdk.tiff

import android.graphics.Bitmap
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.toNative
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tiffwriter.NativeTIFFWriter
import java.io.File
import java.io.IOException

/**
 * Wraps NativeTIFFWriter; every file write goes through fileIOProcessor, and failures are logged
 * and returned as false, except from the overload that returns bytes.
 */
class TIFFWriter(val fileIOProcessor: FileIOProcessor) {

    private val nativeWriter = NativeTIFFWriter()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Generates a multi-page TIFF file and stores it on a file path.
     *
     * @param images         {@code Bitmap} instances should be provided.
     * @param targetFile     path to the result TIFF file.
     * @param parameters     writer parameters for TIFF image format.
     *                       See {@link TIFFImageWriterParameters}.
     */
    fun writeTIFFFromImages(
        images: Array<Bitmap>,
        targetFile: File,
        parameters: TIFFImageWriterParameters
    ): Boolean {
        return try {
            // A null result from the native writer is reported as a missing license feature. It
            // becomes an IOException so the catch below handles it like a write error.
            val nativeResult = nativeWriter.writeTIFFFromImages(
                    images,
                    parameters.toNative()
                ) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
            fileIOProcessor.write(nativeResult, targetFile)
            true
        } catch (ie: IOException) {
            logger.logException(ie)
            false
        }
    }

    /**
     * Generates a multi-page TIFF image and returns its bytes.
     *
     * @param images         {@code Bitmap} instances should be provided.
     * @param parameters     writer parameters for TIFF image format.
     *                       See {@link TIFFImageWriterParameters}.
     */
    @Throws(IOException::class)
    fun writeTIFFFromImages(
        images: Array<Bitmap>,
        parameters: TIFFImageWriterParameters
    ): ByteArray {
        // Unlike the file overload, this one throws instead of logging and returning false.
        return nativeWriter.writeTIFFFromImages(images, parameters.toNative()) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
    }

    /**
     * Generates a multi-page TIFF file and stores it on a file path.
     *
     * @param sourceFiles    image files should be provided.
     * @param sourceFilesEncrypted   Whether the input files are encrypted.
     * @param targetFile     target TIFF file path.
     * @param parameters     writer parameters for TIFF image format.
     * See {@link TIFFImageWriterParameters}.
     */
    fun writeTIFFFromFiles(
        sourceFiles: List<File>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TIFFImageWriterParameters
    ): Boolean {

        // Encrypted sources are decoded into bitmaps through fileIOProcessor. Plain files are
        // passed to the native writer as paths.
        if (sourceFilesEncrypted) {

            return try {
                // Every image is loaded into memory before writing starts. One unreadable file
                // aborts the whole document, so no partial TIFF is written.
                val loadedImages = sourceFiles.map {
                    fileIOProcessor.readImage(it) ?: throw IOException("TIFF generation failed! One of the source images files not found.")
                }.toList().toTypedArray()
                // This overload catches its own IOException and returns false, so the catch below
                // only sees image-read failures.
                writeTIFFFromImages(loadedImages, targetFile, parameters)
            } catch (ie: IOException) {
                logger.logException(ie)
                false
            }

        } else {

            return try {
                val nativeResult = nativeWriter.writeTIFFFromFiles(
                        sourceFiles,
                        parameters.toNative()
                    ) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
                fileIOProcessor.write(nativeResult, targetFile)
                true

            } catch (ie: IOException) {
                logger.logException(ie)
                false
            }
        }
    }
}
