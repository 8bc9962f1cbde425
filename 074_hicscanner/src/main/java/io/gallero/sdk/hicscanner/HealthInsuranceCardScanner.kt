package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.hicscanner.HealthInsuranceCardValidationType
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

/**
 *
 * Health insurance card scanner that recognizes health insurance card data fields
 * on a given input image or a frame from a live-stream camera preview.
 *
 */
interface HealthInsuranceCardScanner {

    /**
     * Builds a new Health Insurance Card Recognizer with new validation type
     *
     * @param validationType Validation type
     */
    fun reinitWithValidationType(validationType: HealthInsuranceCardValidationType)

    /**
     * Recognizes a health insurance card from the NV21 image.
     *
     * Warning: under normal working conditions, this method should be called on a separate thread,
     * since it may be computationally expensive.
     *
     * @param image Byte array of NV21 image data.
     * @param width Width of input NV21 image.
     * @param height Height of input NV21 image.
     * @param orientation The photo EXIF orientation. Set to 0 if no specific orientation is set.
     * @return The recognition result that contains fields, or null if the recognition failed or was interrupted.
     */
    fun recognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult?

    /**
     * Recognizes data from the NV21 camera preview image.
     * The method attempts to crop the target document from the input camera preview frame.
     * The passed finder rect size must be the model finder rect size of the camera view and is used to
     * calculate the correcting for the image scale between the camera view and the processed frame.
     *
     * Warning: under normal working conditions, this method should be called on a separate thread,
     * since it may be computationally expensive.
     *
     * @param image Byte array of NV21 image data
     * @param width Width of input NV21 image
     * @param height Height of input NV21 image
     * @param orientation The photo EXIF orientation. Set to 0 if no specific orientation is set.
     * @param finderRect The current finder rect of the preview.
     * @return The recognition result, or null if the recognition failed or was interrupted.
     */
    fun recognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult?

    /**
     * Recognizes fields on the JPEG image.
     *
     * @param image Byte array of JPEG image data
     * @param width Width of input JPEG.
     * @param height Height of input JPEG.
     * @param orientation The photo EXIF orientation. Set to 0 if no specific orientation is set.
     * @return The recognition result, or null if the recognition failed or was interrupted.
     */

    fun recognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult?

    /**
     * Recognizes fields on the Bitmap image.
     *
     * @param image Bitmap image
     * @return The detection result, or null if the detection failed or was interrupted.
     */
    fun recognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult?

    /**
     * Detect document and recognize its fields on the NV21 image.
     * In case the detection algorithm does not find the document on the image,
     * this method will return null instead of detection and fields recognition results.
     *
     * Warning: under normal working conditions, this method should be called on a separate thread,
     * since it may be computationally expensive.
     *
     * @param image Byte array of NV21 image data.
     * @param width Width of input NV21 image.
     * @param height Height of input NV21 image.
     * @param orientation The photo EXIF orientation. Set to 0 if no specific orientation is set.
     * @return The recognition result that contains fields, or null if the recognition failed or was interrupted.
     */
    fun detectAndRecognize(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult?

    /**
     * Detect document and recognize its fields on the NV21 image.
     * The method attempts to crop the target document from the input camera preview frame.
     * The passed finder rect size is the model finder rect size of the camera view and is used to
     * calculate a correction for the image scale between the camera view and the processed frame.
     *
     * In case the detection algorithm does not find the document on the image,
     * this method will return null instead of detection and fields recognition results.
     *
     * Warning: under normal working conditions, this method should be called on a separate thread,
     * since it may be computationally expensive.
     *
     * @param image Byte array of NV21 image data
     * @param width Width of input NV21 image
     * @param height Height of input NV21 image
     * @param orientation The photo EXIF orientation. Set to 0 if no specific orientation is set.
     * @param finderRect The current finder rect of the preview.
     * @return The detection result, or null if the detection failed or was interrupted.
     */
    fun detectAndRecognizeWithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult?

    /**
     * Detect document and recognize its fields on the JPEG image.
     * In case the detection algorithm does not find the document on the image,
     * this method will return null instead of detection results.
     *
     * Warning: under normal working conditions, this method should be called on a separate thread,
     * since it may be computationally expensive.
     *
     * @param image Byte array of JPEG image data
     * @param width Width of input JPEG.
     * @param height Height of input JPEG.
     * @param orientation The photo EXIF orientation. Set to 0 if no specific orientation is set.
     * @return The detection result, or null if the detection failed or was interrupted.
     */
    fun detectAndRecognizeJPEG(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult?

    /**
     * Detect document and recognize its fields on the Bitmap image.
     *
     * @param image Bitmap image
     * @return The detection result, or null if the detection failed or was interrupted.
     */
    fun detectAndRecognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult?
}
