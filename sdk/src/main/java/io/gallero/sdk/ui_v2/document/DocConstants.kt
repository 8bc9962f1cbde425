/*
 * Shared constants for the document UI: animation durations in milliseconds, the maximum zoom
 * scale, and the decode size cap in pixels.
 */
package io.gallero.sdk.ui_v2.document

internal object DocConstants {
    const val transitionAnimationDurationMs = 400
    const val previewPageZoomBackgroundAnimationDurationMs: Int = 350
    const val croppingProgressAlphaAnimationDurationMs: Int = 250
    const val reviewRotationAnimationDurationMs: Long = 275L
    const val maxZoomScale = 18f
    const val maxImageSideSize = 4096

    const val DRAFT_DOCUMENT_UUID = "_draft_document_uuid_"
}
