package io.gallero.sdk.persistence.page

import io.gallero.sdk.Constants
import io.gallero.sdk.persistence.CameraImageFormat

/**
 * The constructor is private, so instances only come from the Builder. Assigning imageQuality
 * directly later skips the Builder's clamp to 0..100.
 */
class PageStorageSettings private constructor(
    var imageQuality: Int,
    var imageFormat: CameraImageFormat,
    var addImageFileFormatExtension: Boolean,
    val previewTargetMax: Int
) {
    /**
     * A builder class that provides a convenient way to configure [PageStorageSettings] objects.
     */
    class Builder {
        private var imageQuality: Int = 80
        private var imageFormat: CameraImageFormat = CameraImageFormat.JPG
        private var addImageFileFormatExtension: Boolean = true
        private var previewTargetMax: Int = 1000

        /**
         * Sets and validates the image quality used for compressing pages. Must be a value from 0 to 100. Default is 80.
         * Images can be compressed to reduce their size & memory usage at the cost of a reduction in quality.
         * Set this property to 100 if decompression artifacts need to be avoided.
         */
        fun imageQuality(imageQuality: Int) = apply {
            // Out-of-range values are clamped rather than rejected, so 150 becomes 100 and -5
            // becomes 0.
            this.imageQuality = Integer.min(Integer.max(0, imageQuality), Constants.MAX_JPEG_QUALITY)
        }

        /**
         * Sets the [CameraImageFormat] used for compressing pages. Default is [CameraImageFormat.JPG].
         */
        fun imageFormat(imageFormat: CameraImageFormat) = apply {
            this.imageFormat = imageFormat
        }

        /**
         * Sets whether images taken with the camera should have their file format appended in its file path.
         * Default is true.
         */
        fun addImageFileFormatExtension(addImageFileFormatExtension: Boolean) = apply {
            this.addImageFileFormatExtension = addImageFileFormatExtension
        }

        /**
         * Sets the maximum size for the width or height of a page preview.
         * Larger preview images give better visual results at the cost of slightly higher memory usage.
         */
        fun previewTargetMax(previewTargetMax: Int) = apply {
            // This value is not range-checked. With zero or a negative value, the Bitmap preview
            // paths compute a width and height that Bitmap.createScaledBitmap rejects.
            this.previewTargetMax = previewTargetMax
        }

        fun build(): PageStorageSettings {
            return PageStorageSettings(
                imageQuality = imageQuality,
                imageFormat = imageFormat,
                addImageFileFormatExtension = addImageFileFormatExtension,
                previewTargetMax = previewTargetMax
            )
        }
    }
}
