package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import java.io.File

/**
 * Contract for storing images as files and loading them back. Both readImage overloads return a
 * nullable Bitmap, so callers must handle null. Their options parameter defaults to null, which
 * leaves decoding settings to the implementation.
 */
@Suppress("unused")
interface ImageFileIOProcessor {

    /**
     * Saves an image in form of {@link io.gallero.sdk.image.ImageRef} to file
     * @param image image to be saved
     * @param encodeImageOptions FileFormat, Quality etc.
     * @param destination Output file destination
     */
    fun writeImage(image: ImageRef, encodeImageOptions: EncodeImageOptions, destination: File)

    /**
     * Saves an image in form of {@link android.graphics.Bitmap} to file
     * @param bitmap image to be saved
     * @param compressFormat FileFormat  etc.
     * @param quality image compression quality in the range 0-100
     * @param destination Output file destination
     */
    fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    )

    /**
     * Reads an image from file in form of {@link android.graphics.Bitmap}
     * @param source Source file
     * @param options decoding options
     * @return {@link android.graphics.Bitmap}
     */
    fun readImage(
        source: File,
        options: BitmapFactory.Options? = null
    ): Bitmap?

    /**
     * Reads an image from uri in form of {@link android.graphics.Bitmap}
     * @param sourceUri Source uri
     * @param options decoding options
     * @return {@link android.graphics.Bitmap}
     */
    fun readImage(
        sourceUri: Uri,
        options: BitmapFactory.Options? = null
    ): Bitmap?
}
