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
 * Class of TIFF generation from multi page document
 */
class TIFFWriter(
    val fileIOProcessor: FileIOProcessor,
) {

    private val nativeWriter = NativeTIFFWriter()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Converts the specified Bitmaps to a single TIFF file and stores the result in target file.
     * @param[images] array of Bitmaps to add in TIFF file
     * @param[targetFile] resulting TIFF file
     * @param[parameters] parameters for generating TIFF
     * @return [true] if TIFF generation succeeded, [false] otherwise
     */
    fun writeTIFFFromImages(
        images: Array<Bitmap>,
        targetFile: File,
        parameters: TIFFImageWriterParameters,
    ): Boolean {
        // Only IOException is turned into a false result. Any other exception from the native
        // writer or the file write reaches the caller.
        try {
            // A null result from the native writer is reported as a missing TIFF license feature,
            // not as an image error.
            val tiffData = nativeWriter.writeTIFFFromImages(
                images,
                parameters.toNative()
            ) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")

            // The write runs only after encoding succeeds, so a failed encode leaves targetFile
            // untouched.
            fileIOProcessor.write(tiffData, targetFile)
        } catch (e: IOException) {
            logger.logException(e)
            return false
        }
        return true
    }

    /**
     * Converts the specified Bitmaps to a single TIFF file as ByteArray Data.
     * @param[images] array of Bitmaps to add in TIFF file
     * @param[parameters] parameters for generating TIFF
     * @return [ByteArray] the TIFF file as ByteArray
     */
    @Throws(IOException::class)
    fun writeTIFFFromImages(
        images: Array<Bitmap>,
        parameters: TIFFImageWriterParameters,
    ): ByteArray {
        // Unlike the overload with a target file, this one throws on failure instead of returning
        // false, so callers must handle IOException.
        return nativeWriter.writeTIFFFromImages(
            images,
            parameters.toNative()
        ) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
    }

    /**
     * Converts the specified images files to a single TIFF file and stores the result in target file.
     * If source files are encrypted, they are first read as Bitmaps through the [fileIOProcessor].
     * @param[sourceFiles] array of files(images) to add in TIFF file
     * @param[sourceFilesEncrypted] are source files encrypted?
     * @param[targetFile] resulting TIFF file
     * @param[parameters] parameters for generating TIFF
     * @return [true] if TIFF generation succeeded, [false] otherwise
     */
    fun writeTIFFFromFiles(
        sourceFiles: List<File>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TIFFImageWriterParameters
    ): Boolean {
        // Assigned only in the unencrypted branch; the encrypted branch returns before the write
        // below.
        val tiffData: ByteArray?
        try {
            // Encrypted sources are decoded through fileIOProcessor.readImage. Only unencrypted
            // files are handed to the native writer as files.
            if (sourceFilesEncrypted) {
                // Every page is decoded into memory before encoding starts. The first unreadable
                // file stops the mapping, and the outer catch turns it into false.
                val images = sourceFiles.map { sourceFile ->
                    fileIOProcessor.readImage(sourceFile)
                        ?: throw IOException("TIFF generation failed! One of the source images files not found.")
                }.toTypedArray()

                // The Bitmap overload does its own writing, logging and false-on-IOException
                // handling, so this branch never reaches the write below.
                return writeTIFFFromImages(images, targetFile, parameters)
            } else {
                tiffData = nativeWriter.writeTIFFFromFiles(
                    sourceFiles,
                    parameters.toNative()
                ) ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
            }

            fileIOProcessor.write(tiffData, targetFile)
        } catch (e: IOException) {
            logger.logException(e)
            return false
        }
        return true
    }
}
