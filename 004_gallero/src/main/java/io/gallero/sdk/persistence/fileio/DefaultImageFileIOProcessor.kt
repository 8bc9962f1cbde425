/*
 * Compresses bitmaps into files, decodes bitmaps from files or file URIs, and copies files,
 * throwing IOException when a source is missing. The File read calls the Uri read, so both share
 * one existence check.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

internal class DefaultImageFileIOProcessor(val context: Context) : ImageFileIOProcessor {

  private val logger: Logger = LoggerProvider.getLogger()

  override fun write(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat,
      quality: Int, destination: File) {
    // The stream opens outside the try, so a failure to open the destination propagates; once it
    // is open, closeQuietly in finally closes it even if compress throws.
    val out = FileOutputStream(destination)
    try {
      bitmap.compress(compressFormat, quality, out)
    } finally {
      IOUtils.closeQuietly(out)
    }
  }

  override fun read(source: File, options: BitmapFactory.Options?): Bitmap? {
    return read(Uri.fromFile(source), options)
  }

  override fun read(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
    // Only the Uri's path is checked and decoded, and an existing file that cannot be decoded
    // yields null rather than an exception.
    if (File(sourceUri.path).exists()) {
      return BitmapFactory.decodeFile(sourceUri.path, options)
    } else {
      throw IOException("Source image does not exists for this page.")
    }
  }

  override fun copyTo(source: File, destination: File) {
    if (source.exists()) {
      FileUtils.copyFile(source, destination)
    } else {
      throw IOException("Source image does not exists for this page.")
    }
  }
}
