package io.gallero.sdk.ui.camera

import androidx.camera.core.ImageProxy
import io.gallero.sdk.exceptions.camera.CodecFailedException
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import java.io.IOException
import java.util.concurrent.ExecutorService

/**
 * Encodes one ImageProxy to JPEG and reports through callback on executor. The image is closed by
 * run, so each instance runs once.
 */
internal class JPEGImageSaver constructor(
    /**
     * The JPEG mImage
     */
    private val image: ImageProxy,
    private val executor: ExecutorService,
    val callback: OnImageProcessedCallback,
) : Runnable {

    /**
     * Callbacks always run on executor, not on the thread that runs this saver.
     */
    private fun deliverImage(jpegImage: ByteArray, rotationDegrees: Int) {
        // Skip delivery if the executor no longer accepts tasks.
        if (executor.isShutdown || executor.isTerminated) return

        executor.execute { callback.onImageSaved(jpegImage, rotationDegrees) }
    }

    private fun deliverError(saveError: SaveError, message: String?, cause: Throwable?) {
        // Skip delivery if the executor no longer accepts tasks.
        if (executor.isShutdown || executor.isTerminated) return

        executor.execute { callback.onError(saveError, message, cause) }
    }

    override fun run() {
        val result: ByteArray = try {
            // use closes the image even when encoding throws.
            image.use { CameraImageUtils.imageToJpegByteArray(it) }
        } catch (e: IOException) {
            deliverError(SaveError.FILE_IO_FAILED, "Failed to write or close the file", e)
            // Every error path returns, so at most one of onError and onImageSaved is delivered.
            return
        } catch (e: CodecFailedException) {
            when (e.failureType) {
                CodecFailedException.FailureType.ENCODE_FAILED -> deliverError(
                    SaveError.ENCODE_FAILED,
                    "Failed to encode mImage",
                    e
                )

                // A decode failure is reported as CROP_FAILED; any other failure type becomes
                // UNKNOWN.
                CodecFailedException.FailureType.DECODE_FAILED -> deliverError(
                    SaveError.CROP_FAILED,
                    "Failed to crop mImage",
                    e
                )

                else -> deliverError(SaveError.UNKNOWN, "Failed to transcode mImage", e)
            }
            return
        }
        deliverImage(result, image.imageInfo.rotationDegrees)
    }

    interface OnImageProcessedCallback {
        /**
         * The onImageSaved() callback is called when the mImage has been successfully saved.
         */
        fun onImageSaved(outputImage: ByteArray, rotationDegrees: Int)

        /**
         * The onError() callback is called when the mImage failed to save.
         */
        fun onError(saveError: SaveError?, message: String?, cause: Throwable?)
    }

    /**
     * Specifies the types of errors that could occur in [OnImageProcessedCallback].
     *
     * @see OnImageProcessedCallback.onError
     */
    enum class SaveError {
        FILE_IO_FAILED,
        ENCODE_FAILED,
        CROP_FAILED,
        UNKNOWN,
    }
}
