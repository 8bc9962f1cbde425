/*
 * Decodes picture bytes into a bitmap, rotates it when an orientation is given, and writes it as a
 * quality-100 JPEG under a random UUID name in the barcode images directory. The saved path is the
 * Flowable's single item, followed by completion. A caught failure is only logged, so the stream
 * then completes without an item.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject

class SaveBarcodeTakenPictureUseCase @Inject constructor(
        private val barcodeFileStorage: BarcodeFileStorage,
        private val imageFileIOProcessor: ImageFileIOProcessor) {


    /**
     * imageOrientation is a rotation in degrees passed to postRotate. For example, 90 turns a
     * 4000x3000 bitmap into a 3000x4000 one.
     */
    fun saveTakenPicture(image: ByteArray, imageOrientation: Int = 0): Flowable<String> {
        return Flowable.create<String>({

            try {
                val outFile = File(barcodeFileStorage.barcodeImagesDirectory.path
                        + "/"
                        + UUID.randomUUID().toString()
                        + ".jpg")

                // Decoding or writing failures are only logged; no path is emitted for them
                try {
                    val options = BitmapFactory.Options()

                    // decodeByteArray yields null for bytes it cannot decode. That is logged
                    // below like a write failure.
                    val originalPreview = BitmapFactory.decodeByteArray(image, 0, image.size, options)
                            ?: throw IOException("Picture bytes could not be decoded")
                    // Without rotation, the decoded bitmap itself is written.
                    var resultBitmap = originalPreview
                    if (imageOrientation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(imageOrientation.toFloat())
                        // The last argument, false, turns off filtering while the matrix is
                        // applied.
                        resultBitmap = Bitmap.createBitmap(originalPreview, 0, 0, originalPreview.width, originalPreview.height, matrix, false)
                    }

                    imageFileIOProcessor.writeImage(resultBitmap, Bitmap.CompressFormat.JPEG, 100, outFile)
                    it.onNext(outFile.path)
                } catch (e: Exception) {
                    LoggerProvider.getLogger().logException(e)
                }
            } catch (e: IOException) {
                LoggerProvider.getLogger().logException(e)
            }

            // Completion follows both success and a caught failure, so subscribers receive zero or
            // one path.
            it.onComplete()
        }, BackpressureStrategy.DROP)
    }
}
