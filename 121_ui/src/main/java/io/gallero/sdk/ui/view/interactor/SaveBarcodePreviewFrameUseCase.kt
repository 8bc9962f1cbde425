/*
 * Writes a preview bitmap as a quality-100 JPEG under a random UUID file name in the barcode
 * images directory. The saved path is reported through a Flowable.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject

class SaveBarcodePreviewFrameUseCase @Inject constructor(
        private val barcodeFileStorage: BarcodeFileStorage,
        private val imageFileIOProcessor: ImageFileIOProcessor) {

    fun savePreviewFrame(previewFrame: Bitmap): Flowable<String> {

        // The body runs on each subscription. It emits at most one path and then completes.
        return Flowable.create<String>({
            try {
                val outFile = File(barcodeFileStorage.barcodeImagesDirectory.path
                        + "/"
                        + UUID.randomUUID().toString()
                        + ".jpg")

                imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, 100, outFile)

                it.onNext(outFile.path)
            } catch (e: IOException) {
                // The IOException is logged and swallowed, so subscribers see an empty completion
                // rather than an error.
                LoggerProvider.getLogger().logException(e)
            }
            it.onComplete()

        }, BackpressureStrategy.DROP)
    }
}
