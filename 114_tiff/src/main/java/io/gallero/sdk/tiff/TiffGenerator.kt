/*
 * Builds multi-page TIFF data by driving a native generator in a fixed order:
 * beginGenerationToBuffer with the parameters, one add-page call per image, then
 * endGenerationToBuffer, which yields the encoded bytes. A false or null at any step stops
 * generation. Bitmap inputs are handed over directly. URI and file inputs are passed as paths
 * unless the sources are encrypted, in which case each image is decoded through the
 * FileIOProcessor and generateFromImages is reused. The document method chooses between those
 * routes from the processor's encryption setting, and all methods share the one jniGenerator.
 */
package io.gallero.sdk.tiff

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiff.model.Binarization
import io.gallero.sdk.tiff.model.TiffGeneratorParameters
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tiff.JniTiffGenerator
import java.io.File
import java.io.IOException

/**
 * TIFF file generator.
 */
class TiffGenerator(
    val fileIOProcessor: FileIOProcessor,
) {

    /**
     * Every method runs its begin, add and end calls in order on this single instance.
     */
    private val jniGenerator = JniTiffGenerator()
    private val logger = LoggerProvider.getLogger()

    ///////////
    // BITMAPS
    ///////////

    @Throws(IOException::class)
    fun generateAsByteArrayFromBitmaps(
        images: Array<Bitmap>,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): ByteArray {

        // The `||` short-circuit turns a false result into the thrown IOException, so pages are
        // added only after begin succeeds.
        jniGenerator.beginGenerationToBuffer(parameters) || throw IOException(
            "Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature."
        )

        // Each bitmap becomes one page in array order, and 0 is passed for every page; an empty
        // array reaches endGenerationToBuffer with no pages added.
        images.forEach { bmp ->
            jniGenerator.addPageFromBitmap(bmp, 0) || throw IOException(
                "Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature."
            )
        }

        // A null from the native end step becomes an IOException instead of being returned.
        return jniGenerator.endGenerationToBuffer() ?: throw IOException(
            "Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature."
        )
    }

    /**
     * Runs the same begin/add/end sequence but writes the bytes to targetFile, reporting failure
     * as false instead of throwing.
     */
    fun generateFromImages(
        images: Array<Bitmap>,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): Boolean {
        return try {
            // This `return false` leaves the method at once, so these failures are not logged,
            // unlike the IOException path below.
            jniGenerator.beginGenerationToBuffer(parameters) || return false

            // forEach is inline, so the `return false` in the lambda is a non-local return that
            // exits generateFromImages, not just the current iteration.
            images.forEach { bmp ->
                jniGenerator.addPageFromBitmap(bmp, 0) || return false
            }

            val tiffBytes = jniGenerator.endGenerationToBuffer() ?: throw IOException(
                "Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature."
            )
            // An IOException thrown by write is caught below and logged, and the method then
            // yields false.
            fileIOProcessor.write(tiffBytes, targetFile)
            true
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /////////
    // URIS
    /////////

    fun generateFromUris(
        sourceImages: Array<Uri>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Boolean {
        // This branch decodes every image before the first page is added, so all bitmaps are held
        // at once; binarize is not forwarded on this route.
        if (sourceFilesEncrypted) {
            try {
                // we have to decrypt each input image and call JNI.addPageFromBitmap due to encryption...
                val bitmaps = sourceImages.map {
                    // One null from readImage aborts the whole mapping with an IOException, so
                    // nothing is generated or written.
                    fileIOProcessor.readImage(it)
                        ?: throw IOException("Tiff generation failed! One of the source images files not found.")
                }
                // The delegate's Boolean is returned as is, since it catches and logs its own
                // IOExceptions.
                return generateFromImages(bitmaps.toTypedArray(), targetFile, parameters)
            } catch (e: IOException) {
                logger.logException(e)
                return false
            }
        } else {
            try {
                jniGenerator.beginGenerationToBuffer(parameters) || return false

                sourceImages.forEach {
                    // The URI's string form is what the native side receives as the page path,
                    // with binarize applied to each page.
                    jniGenerator.addPageFromFile(it.toString(), binarize) || return false
                }

                val tiffBytes = jniGenerator.endGenerationToBuffer() ?: throw IOException(
                    "Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature."
                )
                fileIOProcessor.write(tiffBytes, targetFile)
            } catch (e: IOException) {
                logger.logException(e)
                return false
            }
        }
        // Reached only when the path-based branch finishes without returning early.
        return true
    }

    ///////////
    // FILES
    ///////////

    fun generateFromFiles(
        sourceImages: Array<File>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: Binarization = Binarization.ENABLED_IF_BINARIZATION_FILTER_SET,
    ): Boolean {
        // Mirrors generateFromUris, differing only in taking File sources.
        if (sourceFilesEncrypted) {
            try {
                // we have to decrypt each input image and call JNI.addPageFromBitmap due to encryption...
                val bitmaps = sourceImages.map {
                    fileIOProcessor.readImage(it)
                        ?: throw IOException("Tiff generation failed! One of the source images files not found.")
                }
                return generateFromImages(bitmaps.toTypedArray(), targetFile, parameters)
            } catch (e: IOException) {
                logger.logException(e)
                return false
            }
        } else {
            try {
                jniGenerator.beginGenerationToBuffer(parameters) || return false

                sourceImages.forEach {
                    // absolutePath gives the native side a full path whatever the File was
                    // constructed with.
                    jniGenerator.addPageFromFile(it.absolutePath, binarize) || return false
                }

                val tiffBytes = jniGenerator.endGenerationToBuffer() ?: throw IOException(
                    "Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature."
                )
                fileIOProcessor.write(tiffBytes, targetFile)

            } catch (e: IOException) {
                logger.logException(e)
                return false
            }
        }
        return true
    }

    ///////////
    // DOCUMENT
    ///////////

    fun generateFromDocument(
        document: Document,
        targetFile: File? = null,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): Boolean {
        try {
            // ... if we have encrypted files: we have to decrypt each input image and call generateFromImages
            if (fileIOProcessor.useEncryption) {
                // The route depends on the processor's useEncryption setting, and every page must
                // have a non-null documentImage.
                val bitmaps = document.pages.map { page: Page ->
                    page.documentImage
                        ?: throw IOException("Tiff generation failed! One of the source images files not found.")
                }
                // When targetFile is null, tiffUri is converted with toFile, which requires a
                // file-scheme URI.
                return generateFromImages(
                    bitmaps.toTypedArray(),
                    targetFile ?: document.tiffUri.toFile(),
                    parameters
                )
            } else {
                // ...otherwise we can use source file because there is no decryption here:
                val srcFiles = document.pages.map { page: Page ->
                    page.documentFileUri.toFile()
                }
                // useEncryption is false in this branch, so generateFromFiles takes its path-based
                // route with the default binarize.
                return generateFromFiles(
                    srcFiles.toTypedArray(),
                    fileIOProcessor.useEncryption,
                    targetFile ?: document.tiffUri.toFile(),
                    parameters
                )
            }
        } catch (e: IOException) {
            // Covers IOExceptions from the page mapping above; the delegates catch their own.
            logger.logException(e)
            return false
        }
    }
}
