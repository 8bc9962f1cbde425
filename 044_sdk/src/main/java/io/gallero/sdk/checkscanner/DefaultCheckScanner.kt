/*
 * Implements CheckScanner by handing each call, with its arguments unchanged, to a single
 * CheckRecognizer. Any non-null recognizer result is converted with toPublicResult, and a null
 * from the recognizer stays null, which the frame handler treats as nothing to dispatch.
 */
package io.gallero.sdk.checkscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.checkscanner.CheckRecognizer
import io.gallero.sdk.checkscanner.entity.toPublicResult

class DefaultCheckScanner : CheckScanner {

    /**
     * Created together with the scanner, and shared by all five recognition methods of this
     * instance.
     */
    private val recognizer = CheckRecognizer()

    override fun recognizeCheck(nv21: ByteArray, width: Int, height: Int, orientation: Int)
            = recognizer.recognizeCheck(nv21, width, height, orientation)?.let { it.toPublicResult() }

    /**
     * The finder rect is passed through as is; any cropping to it happens inside the recognizer.
     */
    override fun recognizeCheckWithFinderOverlay(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect)
            = recognizer.recognizeCheckWithFinderOverlay(nv21, width, height, orientation, finderRect)?.let { it.toPublicResult() }

    override fun recognizeCheckBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int)
            = recognizer.recognizeCheckBGR(bgr, width, height, orientation)?.let { it.toPublicResult() }

    override fun recognizeCheckJPEG(image: ByteArray, orientation: Int)
            = recognizer.recognizeCheckJPEG(image, orientation)?.let { it.toPublicResult() }

    override fun recognizeCheckBitmap(image: Bitmap, orientation: Int)
            = recognizer.recognizeCheckBitmap(image, orientation)?.let { it.toPublicResult() }
}
