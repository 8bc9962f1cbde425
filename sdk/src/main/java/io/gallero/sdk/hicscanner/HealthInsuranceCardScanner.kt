/*
 * Declares the calls a health insurance card scanner offers. There are recognition calls for NV21
 * frames (whole or inside a finder rectangle), JPEG bytes and Bitmaps, each returning a result or
 * null, and calls to set live detection parameters and to clear.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EHICRecognizerParameters
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EHICRecognitionResult

/**
 * Scanner for EHICs (european health insurance cards).
 */
interface HealthInsuranceCardScanner {
    /**
     * The width and height give the size of the raw NV21 buffer, since the bytes alone do not
     * carry it.
     */
    fun recognizeNv21(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): EHICRecognitionResult?

    fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): EHICRecognitionResult?

    fun recognizeJPEG(
        image: ByteArray,
        orientation: Int
    ): EHICRecognitionResult?

    fun recognizeBitmap(
        image: Bitmap,
        orientation: Int
    ): EHICRecognitionResult?

    fun setLiveDetectionParameters(parameters: EHICRecognizerParameters)

    fun clear()
}
