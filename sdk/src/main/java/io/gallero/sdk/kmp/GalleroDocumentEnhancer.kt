/*
 * Declares document enhancement: straightening a single image directly, and a cleanup screen whose
 * DocumentData result arrives through callbacks.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningResult
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.page.DocumentData
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.kmp.utils.Result

interface GalleroDocumentEnhancer {
    /**
     * priorCornersNormalized is an optional list of points, null by default, passed alongside the
     * straightening parameters.
     */
    fun straightenImage(
        image: ImageRef,
        straighteningParameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>? = null
    ): Result<DocumentStraighteningResult>

    /**
     * Results arrive via onResult as Result<DocumentData>; onCanceled is optional.
     */
    fun startDocumentCleanupScreen(
        configuration: DocumentCleanupStandaloneConfiguration,
        onResult: (Result<DocumentData>) -> Unit,
        onCanceled: (() -> Unit)? = null
    )

    /**
     * Paired with startDocumentCleanupScreen; takes no arguments.
     */
    fun forceCloseDocumentCleanupScreen()
}
