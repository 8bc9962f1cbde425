/*
 * Decodes an optional image reference to a bitmap, giving null when the reference is null or
 * decoding fails.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import io.gallero.sdk.image.ImageRef

internal class ResultImageLambda(private val image: ImageRef?) {
    suspend operator fun invoke(): Bitmap? = image?.toBitmap()?.getOrNull()
}
