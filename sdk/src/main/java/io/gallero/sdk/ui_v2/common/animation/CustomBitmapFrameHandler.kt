/*
 * Captures a single rotated still from camera preview frames into a shared flow. Setting
 * showBitmap true arms a capture, and setting it false clears the flow.
 */
package io.gallero.sdk.ui_v2.common.animation

import android.graphics.Bitmap
import android.graphics.Matrix

import io.gallero.sdk.camera.FrameHandler

import kotlinx.coroutines.flow.MutableStateFlow

class CustomBitmapFrameHandler(
    val flow: MutableStateFlow<Bitmap?>
) : FrameHandler() {

    var showBitmap = false
        set(value) {
            field = value
            if (!value) flow.value = null
        }

    override fun handleFrame(previewFrame: Frame): Boolean {
        // A non-null flow value blocks capture, so one frame is kept until showBitmap is set back
        // to false.
        if (showBitmap && flow.value == null) {
            // If conversion fails, nothing is published and the next frame tries again.
            val bitmap = previewFrame.frame.toBitmap().getOrNull() ?: return false
            val matrix = android.graphics.Matrix().apply {
                postRotate(previewFrame.frameOrientation.toFloat())
            }

            flow.value?.recycle()
            flow.value = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        }
        return false
    }
}
