/*
 * Declares how page images are stored, loaded and copied; write and both read overloads may throw
 * IOException.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Handles image I/O operations.
 */
interface ImageFileIOProcessor {

  @Throws(IOException::class)
  fun write(bitmap: Bitmap,
      compressFormat: Bitmap.CompressFormat,
      quality: Int,
      destination: File)

  /**
   * Decode options default to null, so callers may leave them out, and the nullable return lets a
   * read produce no Bitmap.
   */
  @Throws(IOException::class)
  fun read(source: File, options: BitmapFactory.Options? = null): Bitmap?

  @Throws(IOException::class)
  fun read(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?

  fun copyTo(source: File, destination: File)
}
