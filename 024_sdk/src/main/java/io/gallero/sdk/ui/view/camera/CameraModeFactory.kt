/*
 * Builds a camera mode from three flags, passing autoSnapping, pictureProcessing and multiPage
 * positionally in that order to its constructor.
 */
package io.gallero.sdk.ui.view.camera

internal class CameraModeFactory {
    suspend operator fun invoke(
        autoSnapping: Boolean,
        pictureProcessing: Boolean,
        multiPage: Boolean
    ): DocumentScannerCameraView.CameraMode {
        return DocumentScannerCameraView.CameraMode(
            autoSnapping, pictureProcessing, multiPage
        )
    }
}
