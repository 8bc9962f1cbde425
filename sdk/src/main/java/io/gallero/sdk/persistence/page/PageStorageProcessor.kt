/*
 * Writes page images and scaled previews to files, taking format, quality and preview size from
 * PageStorageSettings. Byte arrays are decoded to Bitmaps and written by saveBitmapTo through the
 * ImageFileIOProcessor, while ImageRef inputs save themselves. Previews are written with
 * compression disabled, which swaps the settings quality for Constants.JPEG_QUALITY. IOExceptions
 * are logged and then rethrown to the caller.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.page.PageImageSource
import io.gallero.sdk.Constants
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.io.Serializable
import kotlin.math.max

abstract class PageStorageProcessor(
    private val settings: PageStorageSettings,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {
    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Per-page options. Size defaults both dimensions to Int.MAX_VALUE.
     */
    data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = true,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1.0f,
        val imageOrientation: Int = 0,
        val pageImageSource: PageImageSource? = null
    ) {
        companion object {
            /**
             * Lets Java callers write Configuration.DEFAULT() without going through Companion.
             */
            @JvmStatic
            fun DEFAULT() = Configuration()
        }

        data class Size(
            val width: Int = Int.MAX_VALUE,
            val height: Int = Int.MAX_VALUE
        ) : Serializable
    }

    internal fun saveByteArrayTo(file: File, bitmap: ByteArray, compressionEnabled: Boolean = true) {
        val options = BitmapFactory.Options()
        // decodeByteArray returns null for undecodable data, so the !! turns that into a
        // NullPointerException.
        val decodeByteArray =
            BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size, options)!!
        saveBitmapTo(file, decodeByteArray, compressionEnabled)
    }

    internal fun saveBitmapTo(file: File, bitmap: Bitmap, compressionEnabled: Boolean = true) {
        try {
            // With no else branch, this compiles only while JPG and PNG cover every
            // CameraImageFormat value.
            val format = when (settings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            val compression = if (compressionEnabled) {
                settings.imageQuality
            } else {
                Constants.JPEG_QUALITY
            }
            imageFileIOProcessor.writeImage(bitmap, format, compression, file)
        } catch (e: IOException) {
            logger.logException(e)
            throw e
        }
    }

    internal fun saveImageRefTo(file: File, image: ImageRef, compressionEnabled: Boolean = true) {
        val quality = if (compressionEnabled) settings.imageQuality else Constants.JPEG_QUALITY
        try {
            // getOrThrow rethrows a failed Result's exception, so a save failure is only logged
            // when it is an IOException.
            image.saveImage(file.path, SaveImageOptions(quality)).getOrThrow()
        } catch (e: IOException) {
            logger.logException(e)
            throw e
        }
    }

    internal fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        val loadedBitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        val previewTargetMax = settings.previewTargetMax
        // The longer side is scaled to exactly previewTargetMax. With a limit of 1000, a 4000x3000
        // image gives a scale of 0.25 and a 1000x750 preview. A 500x400 image gives a scale of 2
        // and is enlarged to 1000x800.
        val scale = previewTargetMax.toDouble() / max(loadedBitmap.height, loadedBitmap.width)
        val scaledWidth = (loadedBitmap.width * scale).toInt()
        val scaledHeight = (loadedBitmap.height * scale).toInt()

        // A filter value of false skips bilinear filtering when scaling.
        val scaledBitmap = Bitmap.createScaledBitmap(loadedBitmap, scaledWidth, scaledHeight, false)

        // don't compress preview images
        saveBitmapTo(previewFile, scaledBitmap, false)

        return scaledBitmap
    }

    internal fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {
        val previewTargetMax = settings.previewTargetMax
        val scale = previewTargetMax.toDouble() / max(bitmap.height, bitmap.width)
        val scaledWidth = (bitmap.width * scale).toInt()
        val scaledHeight = (bitmap.height * scale).toInt()

        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)

        // don't compress preview images
        saveBitmapTo(previewFile, scaledBitmap, false)

        return scaledBitmap
    }

    internal fun createPreviewTo(previewFile: File, image: ImageRef): ImageRef {
        // If size info is unavailable, the input is returned and no preview file is written.
        val info = image.info().getOrNull() ?: return image
        val previewTargetMax = settings.previewTargetMax
        // An image already within the limit is saved unchanged and never enlarged, unlike the
        // Bitmap variants.
        if (info.width <= previewTargetMax &&
            info.height <= previewTargetMax) {
            saveImageRefTo(previewFile, image, false)
            return image
        }

        val manipulator = GalleroSdkImageManipulator.create()
        // If the resize fails, the original image is returned and no preview file is written.
        val preview = manipulator.resize(image, settings.previewTargetMax).getOrNull() ?: return image

        // don't compress preview images
        saveImageRefTo(previewFile, preview, false)
        return preview
    }
}
