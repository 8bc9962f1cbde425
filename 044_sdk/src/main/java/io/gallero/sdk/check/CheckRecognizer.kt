package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.check.entity.CheckRecognizerResult

import java.util.ArrayList

/**
 * Interface for check recognition on static images and video frames.
 */
interface CheckRecognizer {
    /**
     * Set the accepted check document standards to check accepted root document of check(s) recognized by recognizer.
     *
     * @param acceptedCheckStandards the accepted document standards.
     */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>)

    /**
     * Recognize a check from a NV21 image.
     * @param nv21 NV21 image data
     * @param width image width
     * @param height image height
     * @param orientation clock-wise orientation of the image
     * @param returnImageOnSuccess Define if the recognizer should return the image on success.
     */
    fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean = false,
    ): CheckRecognizerResult?

    /**
     * Recognize a check from a NV21 image with finder box overlay.
     * @param nv21 NV21 image data
     * @param width image width
     * @param height image height
     * @param orientation clock-wise orientation of the image
     * @param finderRect finder overlay rect
     * @param returnImageOnSuccess Define if the recognizer should return cropped image from the finder outline.
     */
    fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean = false,
    ): CheckRecognizerResult?

    /**
     * Recognize a check from a BGR image.
     * @param bgr BGR image data
     * @param width image width
     * @param height image height
     * @param orientation clock-wise orientation of the image
     */
    fun recognizeBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
    ): CheckRecognizerResult?

    /**
     * Recognize a check from a JPEG image.
     * @param image JPEG image data
     * @param orientation clock-wise orientation of the image
     */
    fun recognizeJpeg(
        image: ByteArray,
        orientation: Int,
    ): CheckRecognizerResult?

    /**
     * Recognize a check from a bitmap image.
     * @param image bitmap image
     * @param orientation clock-wise orientation of the image
     */
    fun recognizeBitmap(
        image: Bitmap,
        orientation: Int,
    ): CheckRecognizerResult?
}
