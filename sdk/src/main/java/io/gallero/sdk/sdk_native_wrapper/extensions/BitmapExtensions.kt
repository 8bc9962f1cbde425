/*
 * Copies a bitmap's raw pixel bytes, in its stored format, into a new byte array.
 */
package io.gallero.sdk.sdk_native_wrapper.extensions

import android.graphics.Bitmap
import java.nio.ByteBuffer

fun Bitmap.convertToByteArray(): ByteArray {
        val bytes: ByteArray
        val buffer = ByteBuffer.allocate(this.byteCount)
        bytes = ByteArray(buffer.remaining())

        this.copyPixelsToBuffer(buffer)
        // The copy leaves the position at the end, so reading without rewinding would underflow.
        buffer.rewind()
        buffer[bytes]
        return bytes
}
