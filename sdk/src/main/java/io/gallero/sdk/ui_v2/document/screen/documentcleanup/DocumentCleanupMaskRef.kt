package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import android.graphics.Matrix
import io.gallero.sdk.image.ImageInfo
import io.gallero.sdk.image.ImageRef

/**
 * The drawn [mask] scaled to the image's size ([meta]), as the image the cleanup runs on; the mask is recycled.
 * `DocumentCleanupMaskUpdate` calls it under this name, which no class holds: written from that call with the body of
 * the `DocumentCleanupViewModel.maskRef`.
 */
internal class DocumentCleanupMaskRef(private val mask: Bitmap, private val meta: ImageInfo) {
    operator fun invoke(): ImageRef {
        val matrix = Matrix()
        matrix.postScale(meta.width.toFloat() / mask.width, meta.height.toFloat() / mask.height)
        val scaledMask = Bitmap.createBitmap(mask, 0, 0, mask.width, mask.height, matrix, true)
        mask.recycle()
        return ImageRef.fromBitmap(scaledMask)
    }
}
