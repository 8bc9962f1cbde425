/*
 * Writes the fields of one camera frame into the caller's reference cells, replacing whatever the
 * previous frame left there.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler

import kotlin.jvm.internal.Ref

internal class FrameStateUpdate(val frameWidth: Ref.IntRef, val frameHeight: Ref.IntRef, val orientation: Ref.IntRef, val finderRect: Ref.ObjectRef<Rect>,
                                val cameraModule: Ref.ObjectRef<CameraModule?>, val analyticFrameMirrored: Ref.BooleanRef) : suspend (FrameHandler.Frame) -> Unit {
    override suspend fun invoke(frame: FrameHandler.Frame) {
        frameWidth.element = frame.width
        frameHeight.element = frame.height
        orientation.element = frame.frameOrientation
        // Each edge is null-checked on its own, so a missing finder rectangle yields Rect(0f, 0f,
        // 0f, 0f) instead of keeping the old one; present edges are converted to float, e.g. left
        // 12 becomes 12f.
        finderRect.element = Rect(
                frame.finderRect?.left?.toFloat() ?: 0f,
                frame.finderRect?.top?.toFloat() ?: 0f,
                frame.finderRect?.right?.toFloat() ?: 0f,
                frame.finderRect?.bottom?.toFloat() ?: 0f,
            )
        cameraModule.element = frame.cameraModule
        analyticFrameMirrored.element = frame.analyzerFrameMirrored
    }
}
