/*
 * Both scanning entry points run the same two steps, an optional OCR license check followed by a
 * fixed NOTRECOGNIZED result, and neither reads the image or the confidence argument.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.textorientation.model.TextOrientation

/**
 * Placeholder scanner: checks the OCR license status and always reports the orientation as not recognized.
 */
class StubTextOrientationScanner(private val sapManager: SapManager?) : TextOrientationScanner {

    override fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        // With a null sapManager the license check is skipped, and the result is the same either
        // way.
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }

    override fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int, requestedConfidence: Float): TextOrientation {
        // This repeats recognizeBitmap's steps; the JPEG bytes and dimensions go unused.
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }
}
