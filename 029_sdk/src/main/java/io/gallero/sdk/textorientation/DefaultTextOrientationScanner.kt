/*
 * Adapts TextOrientationRecognizer to the TextOrientationScanner interface. The recognizer is
 * built once, at construction, from the OCR blobs directory path that BlobManager supplies. Both
 * recognize methods pass their arguments through unchanged and return the recognizer's result.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.sdk.blob.BlobManager
import io.gallero.textorientation.TextOrientationRecognizer
import io.gallero.textorientation.model.TextOrientation
import java.io.IOException
import javax.inject.Inject

class DefaultTextOrientationScanner @Inject constructor(blobManager: BlobManager) :
    TextOrientationScanner {

    private val textOrientationRecognizer: TextOrientationRecognizer =
        TextOrientationRecognizer(
            try {
                blobManager.ocrBlobsDirectory.path
            } catch (e: IOException) {
                // An IOException while resolving the blobs directory becomes an unchecked
                // exception, so creating or injecting this scanner fails outright.
                throw RuntimeException("OCR blob is not available.")
            }
        )

    override fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        val result = textOrientationRecognizer.recognizeBitmap(bitmap, requestedConfidence)
        return result
    }

    override fun recognizeJPEG(
        jpeg: ByteArray,
        width: Int,
        height: Int,
        requestedConfidence: Float
    ): TextOrientation {
        val result = textOrientationRecognizer.recognizeJPEG(jpeg, width, height, requestedConfidence)
        return result
    }

}
