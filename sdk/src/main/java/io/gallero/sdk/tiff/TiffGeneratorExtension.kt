package io.gallero.sdk.tiff

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiffgeneration.TiffGenerator
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

class TiffGeneratorExtension(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor
) {
    /**
     * This one writer serves every method here. Each run calls begin, then addPage once per image,
     * then end on it.
     */
    private val tiffGenerator =
        TiffGenerator.createTiffWriter().getOrThrow()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Generates a multi-page TIFF document from [images].
     * The result is saved as a TIFF file under the given [targetFile].
     *
     * @param images Input images as Bitmaps.
     * @param targetFile Output file
     * @param parameters See [TiffGeneratorParameters].
     * @return A boolean indicating the state of operation.
     */
    fun generateFromImages(
        images: Array<Bitmap>,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): Boolean {
        // Only IOException is turned into false; other exceptions reach the caller.
        return try {
            // With encryption on, the whole TIFF is built in memory and written through the
            // processor so the target is stored encrypted. Without it, pages stream straight into
            // the file.
            if (fileIOProcessor.useEncryption) {
                val byteArray = generateAsByteArrayFromBitmaps(images, parameters)
                fileIOProcessor.write(byteArray, targetFile)
                true
            } else {
                // The Bitmaps are wrapped here, and each wrapper is closed after its page is
                // written.
                val imageRefs = images.map { ImageRef.fromBitmap(it) }.toTypedArray()
                writeImagesToFile({ imageRefs }, targetFile, parameters)
            }
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /**
     * Generates a multi-page TIFF document from [images].
     * The result is returned as a ByteArray.
     *
     * @param images Input images as Bitmaps.
     * @param parameters See [TiffGeneratorParameters].
     * @return A byte array containing the TIFF document.
     */
    fun generateAsByteArrayFromBitmaps(
        images: Array<Bitmap>,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): ByteArray {

        // All Bitmaps are wrapped before generation starts, and the finished TIFF is held wholly
        // in memory.
        val imageRefs = images.map { ImageRef.fromBitmap(it) }.toTypedArray()

        return generateAsByteArrayFromImageRefs({ imageRefs }, parameters)
    }


    /**
     * Generates a multi-page TIFF document from [sourceImages].
     * The result is saved as a TIFF file under the given [targetFile].
     *
     * @param sourceImages Input images as an array of [Uri]s.
     * @param sourceFilesEncrypted Specifies whether the input files are encrypted.
     * @param targetFile Output file as a TIFF.
     * @param parameters See [TiffGeneratorParameters].
     * @param binarize Use a binarized filter currently active on the image (if any)
     * @return A boolean indicating the state of operation.
     */
    fun generateFromUris(
        sourceImages: Array<Uri>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        // Paths resolved from content URIs are deleted in finally as temporary copies. They are
        // recorded before any later step can throw, so they are removed on failure too.
        var tempFiles: List<File> = listOf()

        return try {
            val pathUrisFromContentUris =
                sourceImages
                    .filter { uri -> uri.scheme == "content" }
                    .mapNotNull {
                        FileChooserUtils.getPath(
                            context,
                            it,
                            fileIOProcessor
                        )?.let { file -> File(file) }
                    }

            tempFiles = pathUrisFromContentUris
            // Pages from non-content URIs come first and pages from content URIs after them, so
            // input order is not kept across schemes. For example, [content A, file B, content C]
            // gives pages B, A, C.
            val finalImageUris =
                sourceImages.filter { uri -> uri.scheme != "content" }
                    .mapNotNull {
                        FileChooserUtils.getPath(
                            context,
                            it,
                            fileIOProcessor
                        )?.let { uriToParse -> Uri.parse(uriToParse) }
                    } + pathUrisFromContentUris.map { file -> Uri.fromFile(file) }

            // When any content URI was resolved, the processor's encryption flag sets the load
            // mode for every image, including the non-content ones, and sourceFilesEncrypted is
            // ignored. Otherwise sourceFilesEncrypted alone decides.
            val encryptionMode =
                if (pathUrisFromContentUris.isNotEmpty()) {
                    if (fileIOProcessor.useEncryption) EncryptionMode.AUTO else EncryptionMode.DISABLED
                } else {
                    if (sourceFilesEncrypted) EncryptionMode.AUTO else EncryptionMode.DISABLED
                }

            val imageRefs = finalImageUris.map { uri ->
                val uriPath = FileChooserUtils.getPath(context, uri, fileIOProcessor)
                val uristring = uriPath?.let {
                    Uri.parse(it)
                }
                ImageRef.fromPath(
                    "$uristring",
                    PathImageLoadOptions(encryptionMode = encryptionMode)
                )
            }
                .toTypedArray()

            if (fileIOProcessor.useEncryption) {
                val byteArray = generateAsByteArrayFromImageRefs({ imageRefs }, parameters, binarize)
                fileIOProcessor.write(byteArray, targetFile)
                true
            } else {
                writeImagesToFile({ imageRefs }, targetFile, parameters, binarize)
            }

        } catch (e: IOException) {
            logger.logException(e)
            false
        } finally {
            tempFiles.forEach { it.delete() }
        }
    }

    /**
     * Generates a multi-page TIFF document from [sourceImages].
     * The result is saved as a file under the given [targetFile].
     *
     * @param sourceImages Input images as [File]s.
     * @param sourceFilesEncrypted Specifies whether the input files are encrypted.
     * @param targetFile Output file.
     * @param parameters See [TiffGeneratorParameters].
     * @param binarize Use a binarized filter currently active on the image (if any)
     * @return A boolean indicating the state of operation.
     */
    fun generateFromFiles(
        sourceImages: Array<File>,
        sourceFilesEncrypted: Boolean,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        // IF_AVAILABLE applies to every source file alike; inputs cannot mix encrypted and plain
        // files.
        val encryptionMode =
            if (sourceFilesEncrypted) EncryptionMode.AUTO else EncryptionMode.DISABLED

        return try {
            val imageRefs = sourceImages.map { file ->
                ImageRef.fromPath(
                    file.absolutePath,
                    PathImageLoadOptions(encryptionMode = encryptionMode)
                )
            }
                .toTypedArray()

            if (fileIOProcessor.useEncryption) {
                val byteArray = generateAsByteArrayFromImageRefs({ imageRefs }, parameters, binarize)
                fileIOProcessor.write(byteArray, targetFile)
                true
            } else {
                writeImagesToFile({ imageRefs }, targetFile, parameters, binarize)
            }
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /**
     * Generates a multi-page TIFF document from the pages of [document].
     * The result is saved as a TIFF file under [targetFile], or under the document's TIFF uri if none is given.
     *
     * @param document Input document.
     * @param targetFile Output file.
     * @param parameters See [TiffGeneratorParameters].
     * @return A boolean indicating the state of operation.
     */
    fun generateFromDocument(
        document: Document,
        targetFile: File? = null,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
    ): Boolean {
        return try {
            // toFile accepts only file-scheme URIs. Any other scheme throws
            // IllegalArgumentException, which is not caught by the IOException handler below.
            val sourceFilesArray = document.pages.map { it.documentFileUri.toFile() }.toTypedArray()
            // Page files are loaded with the same encryption setting the processor uses now.
            generateFromFiles(
                sourceFilesArray,
                fileIOProcessor.useEncryption,
                targetFile ?: document.tiffUri.toFile(),
                parameters
            )
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }

    /**
     * Generates a multi-page TIFF document from [images()].
     * The result is returned as a ByteArray.
     *
     * @param images Input images as [lambda expression][images].
     * @param parameters See [TiffGeneratorParameters].
     * @param binarize Use a binarized filter currently active on the image (if any)
     * @return A byte array containing the TIFF document.
     */
    fun generateAsByteArrayFromImageRefs(
        images: () -> Array<ImageRef>,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): ByteArray {
        // Every null result from the writer becomes an IOException with the licence message,
        // whatever the cause. This method lets it propagate, while the Boolean callers turn it
        // into false.
        tiffGenerator.beginGenerationToBuffer(parameters).getOrNull()
            ?: throw IOException("Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature.")

        // The supplier is invoked only after begin succeeds. Each ref is closed by use once its
        // page is added, even when addPage throws.
        images().forEach { imageRef ->
            imageRef.use { useImage ->
                tiffGenerator.addPage(useImage, binarize).getOrNull()
                    ?: throw IOException("Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature.")
            }
        }
        return tiffGenerator.endGenerationToBuffer().getOrNull()
            ?: throw IOException("Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature.")
    }

    /**
     * Generates a multi-page TIFF document from [images()].
     * The result is saved as a TIFF file under [targetFile].
     *
     * @param images Input images as [lambda expression][images].
     * @param targetFile Output file.
     * @param parameters See [TiffGeneratorParameters].
     * @param binarize Use a binarized filter currently active on the image (if any)
     * @return A boolean indicating the state of operation.
     */
    private fun writeImagesToFile(
        images: () -> Array<ImageRef>,
        targetFile: File,
        parameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        binarize: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Boolean {
        return try {
            // A failed begin returns false without throwing, and the supplier is never invoked.
            tiffGenerator.beginGenerationToFile(
                targetFile.absolutePath,
                parameters
            ).getOrNull()?.let {
                // Refs are taken from the supplier only at this point, so the caller can defer
                // creating them until the file is open.
                val arrayOfImageRefs = images()
                arrayOfImageRefs.forEach { imageRef ->
                    imageRef.use { useImage ->
                        tiffGenerator.addPage(useImage, binarize).getOrNull()
                            ?: throw IOException("Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature.")
                    }
                }
                tiffGenerator.endGenerationToFile().getOrNull()
                    ?: throw IOException("Tiff generation failed! Initialized SDK license doesn't support Tiff generation feature.")
                true
            } ?: false
        } catch (e: IOException) {
            logger.logException(e)
            false
        }
    }
}
