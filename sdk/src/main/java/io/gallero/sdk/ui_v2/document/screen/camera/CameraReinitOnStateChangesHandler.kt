/*
 * A call with a screen mode and an integer returns at once and leaves camera state unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class CameraReinitOnStateChangesHandler {

    suspend operator fun invoke(mode: IDocumentCameraSession.CameraScreenMode, value: Int) {
    }
}
