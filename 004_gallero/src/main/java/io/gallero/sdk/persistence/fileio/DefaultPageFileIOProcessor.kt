/*
 * Saves, loads and copies page images on Android. Writes compress a bitmap using the image format
 * and quality from the storage settings, which are read on each call rather than cached. Reading
 * from a File converts it to a file Uri and hands off to the Uri overload. That overload checks
 * the path exists before decoding, so a missing image surfaces as an IOException.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

class DefaultPageFileIOProcessor(
    val context: Context,
    /**
     * Current SDK settings like image format and image quality settings.
     */
    val pageStorageSettings: PageStorageSettings
) : PageFileIOProcessor {

    private val logger: Logger = LoggerProvider.getLogger()

    override fun write(bitmap: Bitmap, destination: File) {
        var os: FileOutputStream? = null
        try {
            // Opening the stream creates the destination file or truncates an existing one.
            os = FileOutputStream(destination)
            val format = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            // Quality is passed straight through to compress; lossless PNG ignores it.
            bitmap.compress(format, pageStorageSettings.imageQuality, os)
        } finally {
            // Runs even if opening or compressing throws; closeQuietly accepts the null stream
            // left when the constructor failed.
            IOUtils.closeQuietly(os)
        }
    }

    override fun read(source: File, options: BitmapFactory.Options?): Bitmap? =
        read(Uri.fromFile(source), options)

    override fun read(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        val file = File(sourceUri.getPath())
        if (file.exists()) {
            // decodeFile returns null when the data cannot be decoded, or when options only
            // request bounds.
            return BitmapFactory.decodeFile(sourceUri.getPath(), options)
        } else {
            throw IOException("Source image does not exists for this page.")
        }
    }

    override fun copyTo(source: File, destination: File) {
        if (source.exists()) {
            // copyFile overwrites an existing destination.
            FileUtils.copyFile(source, destination)
        } else {
            throw IOException("Source image does not exists for this page.")
        }
    }
}
