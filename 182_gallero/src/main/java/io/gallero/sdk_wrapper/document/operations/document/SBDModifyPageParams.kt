/*
 * Holds one page edit: document and page IDs, a rotation, an optional crop polygon and optional
 * filters.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.imagefilters.ParametricFilter

/**
 * The IDs default to empty strings and the rotation to NONE.
 */
@Keep
data class SBDModifyPageParams(
    val documentID: String = "",
    val pageID: String = "",
    val rotation: ImageRotation = ImageRotation.NONE,
    val polygon: List<PointF>? = null,
    val filters: List<ParametricFilter>? = null
)
