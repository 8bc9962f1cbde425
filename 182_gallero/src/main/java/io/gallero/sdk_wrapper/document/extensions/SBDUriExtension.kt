/*
 * Decodes a Uri into a Bitmap with toBitmap, and falls back to the wrapper's own image reader only
 * for file-scheme Uris.
 */
package io.gallero.sdk_wrapper.document.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap

fun Uri.toBitmapWithDecoding(contentResolver: ContentResolver): Bitmap {
    return try {
        this.toBitmap(contentResolver)
    } catch (ex: Exception) {
        // Any other scheme, or a null result from readImage, rethrows the original exception.
        if (this.scheme == ContentResolver.SCHEME_FILE) {
            // try our default decoder
            SBDWrapper.fileIOProcessor.readImage(this, null) ?: throw ex
        } else {
            throw ex
        }
    }
}
