/*
 * Turns camera preview frames into rotated bitmaps published through a state flow. The flow works
 * as a one-slot handoff: a frame is converted only while showBitmap is set and the flow is null,
 * so a consumer must reset it to null before another frame is taken. Switching showBitmap off also
 * empties the flow.
 */
package io.gallero.sdk.ui_v2.common.animation

import android.graphics.Bitmap
import android.graphics.Matrix

import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.util.PreviewImageUtil

import kotlinx.coroutines.flow.MutableStateFlow

class CustomBitmapFrameHandler(val flow: MutableStateFlow<Bitmap?>) : FrameHandler() {

    var showBitmap: Boolean = false
        set(value) {
            field = value
            if (!value) {
                flow.value = null
            }
        }

    // Publishes one rotated preview frame while showBitmap is set and no bitmap is pending
    override fun handleFrame(previewFrame: Frame): Boolean {
        if (showBitmap && flow.value == null) {
            val bitmap = PreviewImageUtil.convertNV21ToBitmap(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height
            )
            val matrix = Matrix()
            // Rotating by the frame orientation means, for example, that 90 turns a 640×480 frame
            // into a 480×640 bitmap.
            matrix.postRotate(previewFrame.frameOrientation.toFloat())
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
