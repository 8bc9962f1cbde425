/*
 * Declares bitmap write and read operations. The two readImage overloads take a File or a Uri, and
 * options default to null so callers may leave them out.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException

interface ImageFileIOProcessor{
    @Throws(IOException::class)
    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File)
    @Throws(IOException::class)
    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap?
    @Throws(IOException::class)
    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?
}
