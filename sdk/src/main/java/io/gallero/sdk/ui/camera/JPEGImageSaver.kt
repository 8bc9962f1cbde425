/*
 * A Runnable that turns a camera ImageProxy into JPEG bytes through CameraImageUtils and closes
 * the proxy. It reports the result to the callback through the given executor. run maps
 * IOException and CodecFailedException to a SaveError with a message and sends exactly one
 * onError. Any other exception escapes from run and triggers no callback. On success onImageSaved
 * receives the bytes together with the proxy's rotation.
 */
package io.gallero.sdk.ui.camera

import androidx.camera.core.ImageProxy
import io.gallero.sdk.exceptions.camera.CodecFailedException
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import java.io.IOException
import java.util.concurrent.Executor

class JPEGImageSaver(
    private val image: ImageProxy,
    private val executor: Executor,
    val callback: OnImageProcessedCallback
) : Runnable {

    /**
     * FILE_IO_FAILED comes from an IOException. ENCODE_FAILED and CROP_FAILED come from the
     * ENCODE_FAILED and DECODE_FAILED codec failure types. UNKNOWN covers every other codec
     * failure type.
     */
    enum class SaveError {
        FILE_IO_FAILED, ENCODE_FAILED, CROP_FAILED, UNKNOWN
    }

    interface OnImageProcessedCallback {
        fun onImageSaved(outputImage: ByteArray, rotationDegrees: Int)
        fun onError(saveError: SaveError?, message: String?, cause: Throwable?)
    }

    private fun notifyError(
        saveError: SaveError?,
        message: String?,
        cause: Throwable?
    ) {
        // Both notify methods hand the callback to the executor, so it runs wherever that executor
        // runs tasks, not on the thread that runs run().
        executor.execute { callback.onError(saveError, message, cause) }
    }

    private fun notifyImageSaved(jpegImage: ByteArray, rotationDegrees: Int) {
        executor.execute { callback.onImageSaved(jpegImage, rotationDegrees) }
    }

    override fun run() {
        var error: SaveError? = null
        var message: String? = null
        var cause: Throwable? = null
        var image: ByteArray? = null
        try {
            // The image proxy is closed once the JPEG bytes have been produced
            image = this.image.use { CameraImageUtils.imageToJpegByteArray(it) }
        } catch (e: IOException) {
            error = SaveError.FILE_IO_FAILED
            message = "Failed to write or close the file"
            cause = e
        } catch (e: CodecFailedException) {
            // For example, a CodecFailedException with failureType DECODE_FAILED produces
            // CROP_FAILED and the message "Failed to crop mImage".
            error = when (e.failureType) {
                CodecFailedException.FailureType.ENCODE_FAILED -> {
                    message = "Failed to encode mImage"
                    SaveError.ENCODE_FAILED
                }
                CodecFailedException.FailureType.DECODE_FAILED -> {
                    message = "Failed to crop mImage"
                    SaveError.CROP_FAILED
                }
                else -> {
                    message = "Failed to transcode mImage"
                    SaveError.UNKNOWN
                }
            }
            cause = e
        }
        if (error != null) {
            notifyError(error, message, cause)
        } else if (image != null) {
            notifyImageSaved(image, this.image.imageInfo.rotationDegrees)
        }
    }
}
