/*
 * Defines the recognition calls implemented by DefaultPayFormScanner and StubPayFormScanner. Full
 * recognition accepts NV21, BGR or JPEG bytes. Pre-verification accepts NV21 or BGR preview bytes.
 * Any call may return null.
 */
package io.gallero.sdk.payformscanner

import io.gallero.sdk.core.payformscanner.DetectionResult
import io.gallero.sdk.core.payformscanner.model.PayFormRecognitionResult

interface PayFormScanner {

    fun recognizeForm(nv21: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult?

    fun recognizeFormBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult?

    fun recognizeFormJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult?

    fun preVerifyForm(nv21: ByteArray, previewWidth: Int, previewHeight: Int, orientation: Int): DetectionResult?

    fun preVerifyFormBGR(bgr: ByteArray, previewWidth: Int, previewHeight: Int, orientation: Int): DetectionResult?
}
