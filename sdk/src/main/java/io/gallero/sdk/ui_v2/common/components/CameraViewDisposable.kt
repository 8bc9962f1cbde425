/*
 * Serves as the cleanup result of a Compose disposable effect. On disposal, it looks up the camera
 * view from the wrapped view and clears that camera view's finder math.
 */
package io.gallero.sdk.ui_v2.common.components

import android.view.View

import androidx.compose.runtime.DisposableEffectResult

import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

class CameraViewDisposable(private val view: View) : DisposableEffectResult {

        override fun dispose() {
            // Detach the finder math from the camera view
            val cameraView = view.getCameraView()
            // A null lookup, or a view of neither camera type, is left unchanged. Each type is
            // checked separately, and both only clear their finder math.
            if (cameraView != null) {
                if (cameraView is GalleroCameraXView) {
                    cameraView.finderCoreMath = null
                }
                if (cameraView is GalleroMockCameraView) {
                    cameraView.finderCoreMath = null
                }
            }
        }
    }
