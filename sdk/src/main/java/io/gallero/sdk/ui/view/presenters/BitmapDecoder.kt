/*
 * Decodes image bytes into a downsampled Bitmap, rotates it if asked, and emits the result once on
 * subscription.
 */
package io.gallero.sdk.ui.view.presenters

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

internal object BitmapDecoder {

    private fun decodeBitmap(image: ByteArray, rotation: Int, sampleSize: Int): Flowable<Bitmap> {
        return Flowable.create(FlowableOnSubscribe<Bitmap> {
            val options = BitmapFactory.Options()
            // inSampleSize shrinks each side by this factor: a value of 4 turns 4000x3000 into
            // 1000x750, a sixteenth of the pixels.
            options.inSampleSize = sampleSize
            val originalBitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)
            val rotatedImage: Bitmap
            // Only positive angles rotate; zero or negative values pass the decoded bitmap through
            // as is.
            if (rotation > 0) {
                val matrix = Matrix()
                // The rotation is about the centre, and createBitmap sizes the output to the
                // rotated bounds, so 90 degrees turns 1000x750 into 750x1000.
                matrix.setRotate(rotation.toFloat(), originalBitmap.width / 2.0f, originalBitmap.height / 2.0f)
                rotatedImage = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, false)
            } else {
                rotatedImage = originalBitmap
            }
            it.onNext(rotatedImage)
            it.onComplete()
        }, BackpressureStrategy.DROP)
    }

}
