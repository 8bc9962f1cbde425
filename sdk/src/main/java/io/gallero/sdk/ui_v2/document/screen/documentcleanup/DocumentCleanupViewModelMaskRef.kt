/*
 * Turns a cleanup mask bitmap into an ImageRef at the original image's size.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import android.graphics.Matrix
import io.gallero.sdk.image.ImageInfo
import io.gallero.sdk.image.ImageRef

internal fun DocumentCleanupViewModel.maskRef(
    mask: Bitmap,
    meta: ImageInfo,
): ImageRef {

    // Scale the mask up to the size of the original image
    val matrix = Matrix()
    // For example, a 500x1000 mask for a 2000x4000 image scales by 4 on each axis.
    matrix.postScale(
        meta.width.toFloat() / mask.width,
        meta.height.toFloat() / mask.height,
    )

    val scaledMask = Bitmap.createBitmap(mask, 0, 0, mask.width, mask.height, matrix, true)
    // The input mask is recycled, so callers must not use it after this call.
    mask.recycle()

    return ImageRef.fromBitmap(scaledMask)
}
