/*
 * On disposal, removes every child view from the camera frame, including any overlays added to it.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.widget.FrameLayout

import androidx.compose.runtime.DisposableEffectResult

internal class CameraViewDisposable(private val cameraView: FrameLayout) : DisposableEffectResult {
    override fun dispose() {
        cameraView.removeAllViews()
    }
}
