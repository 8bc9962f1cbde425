/*
 * Declares a single straightening call that takes an image and parameters and returns the outcome
 * wrapped in Result.
 */
package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningResult
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.Result

public interface GalleroDocumentEnhancer {
    /**
     * priorCornersNormalized is optional and defaults to null, so the call works without any
     * previously known corner points.
     */
    public fun straightenImage(
        image: ImageRef,
        straighteningParameters: DocumentStraighteningParameters,
        priorCornersNormalized: List<PointF>? = null
    ): Result<DocumentStraighteningResult>
}
