package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.page.PageImageSource
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.JvmStatic
import kotlin.math.max

internal abstract class PageStorageProcessor(
    val pageStorageSettings: PageStorageSettings,
    val imageFileIOProcessor: ImageFileIOProcessor
) {
    val logger: Logger = LoggerProvider.getLogger()

    data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = true,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1.0f,
        val imageOrientation: Int = 0,
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {

        data class Size(val width: Int = Integer.MAX_VALUE, val height: Int = Integer.MAX_VALUE) : Serializable

        companion object {
            @JvmStatic
            fun DEFAULT(): Configuration {
                return Configuration()
            }
        }
    }

    internal fun saveByteArrayTo(file: File, bitmap: ByteArray) {
        val bitmapOptions = BitmapFactory.Options()
        // decodeByteArray returns null for bytes it cannot decode. The !! then throws
        // NullPointerException, which the IOException handler in saveBitmapTo does not catch.
        val bitmapResult = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size, bitmapOptions)!!
        saveBitmapTo(file, bitmapResult)
    }

    internal fun saveBitmapTo(file: File, bitmap: Bitmap) {
        try {
            // This when is exhaustive, so a new CameraImageFormat value fails to compile until it
            // is mapped here.
            val imageFormat = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }

            imageFileIOProcessor.writeImage(
                bitmap,
                imageFormat,
                pageStorageSettings.imageQuality,
                file
            )
        } catch (e: IOException) {
            // Write failures are logged and rethrown, so the caller can tell whether the file was
            // written.
            logger.logException(e)
            throw e
        }
    }

    /**
     * Scale the bitmap to create a preview image
     *
     * @param previewFile file to store the preview
     * @param image used to create the preview image
     * @return the preview bitmap
     */
    internal fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        var bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        // Fits the longest side to previewTargetMax. For example, 1000 / max(3000, 4000) = 0.25
        // gives 1000x750. Images smaller than the target are scaled up.
        val scale: Double = pageStorageSettings.previewTargetMax.toDouble() / max(bitmap.height, bitmap.width)
        // filter=false skips bilinear filtering, and toInt() truncates the scaled sizes.
        bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), false)
        saveBitmapTo(previewFile, bitmap)
        return bitmap
    }

    /**
     * Scale the bitmap to create a preview image
     *
     * @param previewFile file to store the preview
     * @param bitmap used to create the preview image
     * @return the preview bitmap
     */
    internal fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {
        val scale: Double = pageStorageSettings.previewTargetMax.toDouble() / max(bitmap.height, bitmap.width)
        val previewBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), false)
        saveBitmapTo(previewFile, previewBitmap)
        return previewBitmap
    }
}
