/*
 * Decodes a whole byte array of encoded image data into a Compose ImageBitmap; null input or
 * undecodable bytes give null.
 */
package io.gallero.sdk.compose.multiplatform.utils

import android.graphics.BitmapFactory

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

fun ByteArray?.toImageBitmap(): ImageBitmap? {
    return if (this != null) {
        val bitmap  = BitmapFactory.decodeByteArray(this, 0, this.size)
        bitmap?.asImageBitmap()
    } else {
        null
    }
}
