/*
 * Implements TextOrientationScanner without doing any recognition: each call runs only the OCR
 * license check and then reports the orientation as not recognized, ignoring the image and
 * confidence arguments.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.textorientation.model.TextOrientation
import javax.inject.Inject

class StubTextOrientationScanner @Inject constructor(
    private val sapManager: SapManager?
) : TextOrientationScanner {

    override fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        // With a null SapManager the license check is skipped and the call still returns not
        // recognized.
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }

    override fun recognizeJPEG(
        jpeg: ByteArray,
        width: Int,
        height: Int,
        requestedConfidence: Float
    ): TextOrientation {
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }

}
