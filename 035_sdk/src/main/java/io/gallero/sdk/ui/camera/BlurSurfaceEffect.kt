/*
 * Wraps a BlurSurfaceProcessor as a CameraX effect, by default on preview and video capture,
 * running on the processor's own executor.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import androidx.camera.core.CameraEffect
import io.gallero.sdk.scanbotsdkcamera.BlurSurfaceProcessor

@SuppressLint("RestrictedApiAndroidX")
class BlurSurfaceEffect(
    targets: Int = PREVIEW or VIDEO_CAPTURE,
    val processor: BlurSurfaceProcessor = BlurSurfaceProcessor()
) : CameraEffect(targets, processor.getExecutor(), processor, {
    // Processing errors are ignored.
}) {

    // Frees the processor's resources; call once the effect is no longer bound.
    fun release() {
        processor.release()
    }
}
