/*
 * Opens the content behind a Uri through the given ContentResolver and decodes it with
 * BitmapFactory into a Bitmap, or returns null.
 */
package io.gallero.sdk.compose.multiplatform.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.InputStream

fun getBitmapFromUri(uri: Uri, contentResolver: ContentResolver): Bitmap? {
    var inputStream: InputStream? = null
    try {
        inputStream = contentResolver.openInputStream(uri)
        val bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()
        return bitmap
    } catch (e: Exception) {
        // Any exception while opening or decoding is printed and turned into null, the same result
        // decodeStream gives for data it cannot decode.
        e.printStackTrace()
        println("getBitmapFromUri Exception: ${e.message}")
        println("getBitmapFromUri Exception: ${e.localizedMessage}")
        return null
    }
}
