/*
 * Holds a file URI, a PointF polygon, an overwrite flag defaulting to false, save options and a
 * crop optimization mode defaulting to OPTIMIZE_QUAD, all read-only.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.imageprocessing.DocumentCropOptimization

@Keep
class SBDCropImageFileArgs (
    val imageFileUri: String = "",
    val polygon: List<PointF> = listOf(),
    val overwrite: Boolean = false,
    val saveOptions: SaveImageOptions = SaveImageOptions(),
    val documentCropOptimization: DocumentCropOptimization = DocumentCropOptimization.OPTIMIZE_QUAD
)
