/*
 * Declares the page image operations that DefaultPageFileIOProcessor implements: write a bitmap,
 * decode one from a File or Uri, and copy an image file.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Handles reading, writing and copying of page image files.
 */
interface PageFileIOProcessor {
    @Throws(IOException::class)
    fun write(bitmap: Bitmap, destination: File)

    /**
     * Options default to null, so callers may decode with BitmapFactory defaults.
     */
    @Throws(IOException::class)
    fun read(source: File, options: BitmapFactory.Options? = null): Bitmap?

    @Throws(IOException::class)
    fun read(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?

    fun copyTo(source: File, destination: File)
}
