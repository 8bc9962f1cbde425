/*
 * Writes a Bitmap as a JPEG with a random UUID file name in the given directory and emits that
 * file's path. Errors from writing and closing are logged through the logger from LoggerProvider.
 */
package io.gallero.sdk.ui.view.presenters

import android.graphics.Bitmap
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

internal class ImageSaver {

    private val logger: Logger

    init {
        this.logger = LoggerProvider.getLogger()
    }

    private fun saveBitmap(image: Bitmap, quality: Int, destinationStoragePath: String): Flowable<String> {
        return Flowable.create(FlowableOnSubscribe<String> {
            // The random UUID name makes a clash with earlier saves in the same folder unlikely,
            // so repeated saves do not overwrite each other.
            val destinationFile = File(destinationStoragePath + "/"
                    + UUID.randomUUID().toString() + ".jpg")
            var fileOutputStream: FileOutputStream? = null
            try {
                fileOutputStream = FileOutputStream(destinationFile)
                // quality runs from 0 to 100, as Bitmap.compress expects, and the compressed bytes
                // go straight into the file stream.
                image.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)
            } catch (e: Exception) {
                logger.logException(e)
            } finally {
                // close has its own try, so a failure while closing is logged as well rather than
                // thrown out of the subscribe block.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close()
                    }
                } catch (e: IOException) {
                    logger.logException(e)
                }

            }
            it.onNext(destinationFile.path)
            it.onComplete()
        }, BackpressureStrategy.DROP)
    }
}
