package io.gallero.sdk.documentscanner

import android.graphics.PointF
import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/** [DocumentEnhancer] provides functionality for document straighten. */
interface DocumentEnhancer {
    /** Straightens a document in an image. See also [DocumentStraighteningParameters]. */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun straighten(
        image: ImageRef,
        parameters: DocumentStraighteningParameters = DocumentStraighteningParameters(),
        priorCornersNormalized: List<PointF> = emptyList()
    ): Result<DocumentStraighteningResult>
}
