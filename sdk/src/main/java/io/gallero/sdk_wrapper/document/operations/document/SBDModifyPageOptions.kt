/*
 * Describes changes to a page: a rotation that defaults to none, plus an optional point polygon,
 * filters and straightening parameters, each left null by default.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imageprocessing.ParametricFilter

@Keep
data class SBDModifyPageOptions(
    val rotation: ImageRotation = ImageRotation.NONE,
    val polygon: List<PointF>? = null, // optional
    val filters: List<ParametricFilter>? = null, // optional
    val straighteningParameters: DocumentStraighteningParameters? = null,
)
