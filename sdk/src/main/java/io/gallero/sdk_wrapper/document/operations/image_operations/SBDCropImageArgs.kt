/*
 * Groups an image input, a list of PointF polygon points and a crop optimization mode, which
 * defaults to OPTIMIZE_QUAD, as read-only arguments.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.imageprocessing.DocumentCropOptimization
import io.gallero.sdk_wrapper.arguments.SBImageInput

@Keep
class SBDCropImageArgs (
    val image: SBImageInput = SBImageInput(),
    val polygon: List<PointF> = listOf(),
    val documentCropOptimization: DocumentCropOptimization = DocumentCropOptimization.OPTIMIZE_QUAD
)
