/*
 * Calls the camera session's review-or-submit navigation with a null argument and suspends until
 * it returns.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class LimitDialogNavigator(private val viewModel: DocumentCameraViewModel) {

    suspend fun run() {
        viewModel.cameraSession.cameraNavigateReviewOrSubmit(null)
    }
}
