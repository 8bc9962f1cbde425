/*
 * Decodes encoded image bytes into a downsampled Bitmap, rotates it when a positive orientation is
 * given, and delivers it as a single-value Flow that runs on each collection.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class ConvertCameraPictureToBitmapUseCase {

    fun convert(
        image: ByteArray,
        imageOrientation: Int,
        scaleFactor: Int
    ): Flow<Bitmap> = flow {
        val options = BitmapFactory.Options()
        // A factor of 4 decodes at a quarter of the width and height.
        options.inSampleSize = scaleFactor
        var originalBitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)
        // Zero or negative orientations keep the decoded bitmap unrotated.
        if (imageOrientation > 0) {
            val matrix = Matrix()
            matrix.setRotate(
                imageOrientation.toFloat(),
                originalBitmap.width.toFloat() / 2,
                originalBitmap.height.toFloat() / 2
            )
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, false)
        }
        emit(originalBitmap)
    }.take(1)

}
