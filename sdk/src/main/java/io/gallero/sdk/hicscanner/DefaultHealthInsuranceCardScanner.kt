/*
 * Passes each recognition call and its setup calls straight to a single EHICRecognizer kept for
 * the object's lifetime, and returns its result, or null, unchanged. NV21, JPEG and Bitmap input
 * each go to the matching detectAndRecognize call. setLiveDetectionParameters replaces the
 * recognizer's configuration, so later calls on the same instance use it.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.ehicscanner.EhicRecognizer as EHICRecognizer
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EHICRecognizerParameters
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EHICRecognitionResult

class DefaultHealthInsuranceCardScanner : HealthInsuranceCardScanner {
    /**
     * One recognizer serves every call, so a configuration set here carries over to all later
     * recognition calls.
     */
    private var recognizer = EHICRecognizer()

    override fun recognizeNv21(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): EHICRecognitionResult? = recognizer.detectAndRecognizeFromNV21(
        image,
        width,
        height,
        orientation
    )

    /**
     * The recognizer takes the finder rectangle before the orientation, the reverse of this
     * method's parameter order.
     */
    override fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): EHICRecognitionResult? = recognizer.detectAndRecognizeInAreaFromNV21(
        image,
        width,
        height,
        finderRect,
        orientation
    )

    override fun recognizeJPEG(image: ByteArray, orientation: Int): EHICRecognitionResult? =
        recognizer.detectAndRecognizeFromJPEG(image, orientation)

    override fun recognizeBitmap(image: Bitmap, orientation: Int): EHICRecognitionResult? =
        recognizer.detectAndRecognizeFromBitmap(image, orientation)

    override fun setLiveDetectionParameters(parameters: EHICRecognizerParameters) {
        recognizer.configuration = parameters
    }

    override fun clear() = recognizer.clear()
}
