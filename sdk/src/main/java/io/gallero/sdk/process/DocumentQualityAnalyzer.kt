package io.gallero.sdk.process

import android.graphics.Bitmap

import io.gallero.sdk.process.model.DocumentQualityResult

//Interface for Quality Analyzers
interface DocumentQualityAnalyzer {

    /**
     * @param nv21 - Is an array with pixels in `YUV 4.2.0` format with the luminance(Y) and a half width and half height interlaced chrominance channels (Cb and Cr).
     * @param width - Width of the frame
     * @param height - Height of the frame
     * @param orientation The number of times the image must be rotated by 90 degrees each to match the natural orientation.
     * @return Returns the quality result of the frame.
     */

    fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult


    /**
     * Analyze inner document image in BGR
     *
     * @param bgr - Is an array with pixels in `BGR888` format.
     * @param width - Width of the frame
     * @param height - Height of the frame
     * @param orientation The number of times the image must be rotated by 90 degrees each to match the natural orientation.
     * @return Returns the quality result of the frame.
     */

    fun analyzeInBGR(
            bgr: ByteArray,
            width: Int,
            height: Int,
            orientation: Int
    ): DocumentQualityResult

    /**
     * Analyze inner document image in JPEG
     *
     * @param jpeg - Is an array with pixels in `JPEG` format.
     * @param width - Image width dimension
     * @param height - Image height dimension
     * @param orientation The number of times the image must be rotated by 90 degrees each to match the natural orientation.
     * @return Returns the quality result of the frame.
     */

    fun analyzeInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityResult


    /**
     * Analyze inner document image in Bitmap
     *
     * @param bitmap - Android Bitmap to analyze
     * @param orientation The number of times the image must be rotated by 90 degrees each to match the natural orientation.
     * @return Returns the quality result of the frame.
     */

    fun analyzeInBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityResult
}
