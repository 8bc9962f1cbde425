/*
 * Forwards a preview frame to onPreviewReady, ignoring null frames without any callback.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import io.gallero.sdk.ui_v2.document.screen.camera.PreviewBitmap

internal fun DocumentPreviewAnimation.onPreviewBitmap(frame: PreviewBitmap?) {
    frame?.let {
        onPreviewReady(frame)
    }
}
