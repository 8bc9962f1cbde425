/*
 * Serves as the effect body for DisposableEffect: it ignores its scope and returns a
 * CameraViewDisposable that clears the camera frame's children when disposed.
 */
package io.gallero.sdk.ui_v2.common.camera

import android.widget.FrameLayout

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class CameraViewDisposableEffect(private val cameraView: FrameLayout) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        return CameraViewDisposable(cameraView)
    }
}
