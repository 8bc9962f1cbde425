package io.gallero.sdk.documentscanner

import android.graphics.PointF

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Runs the document straightening pass on an image.
 *
 * The optional [DocumentStraighteningParameters] and prior corner points
 * are passed on to the straightening implementation.
 */
interface DocumentStraightener {
    /**
     * Runs the straightening pass.
     *
     * @param image The image to analyze.
     * @param parameters Parameters for the straightening pass.
     * @param priorCornersNormalized Optional list of previously known corner points in
     *   normalized coordinates; empty by default.
     * @return A [Result] containing a [DocumentStraighteningResult] on success.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun run(
        image: ImageRef,
        parameters: DocumentStraighteningParameters = DocumentStraighteningParameters(),
        priorCornersNormalized: List<PointF> = emptyList(),
    ): Result<DocumentStraighteningResult>
}
