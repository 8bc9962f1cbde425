package io.gallero.sdk.persistence

import io.gallero.sdk.Constants

/**
 * Storage settings for a page image
 */
class PageStorageSettings private constructor(
        /** JPEG image compression quality. Default value is 80.
         *  Has no effect if {@link #imageFormat} is PNG */
        var imageQuality: Int,
        /**
         * PNG or JPEG page image output format. Default is JPEG.
         */
        var imageFormat: CameraImageFormat,
        /**
         * Add '.jpg' or '.png' extension to the page files.
         * E.g. 'page.jpg' or 'page.png'. Default is enabled.
         */
        var addImageFileFormatExtension: Boolean,

        /**
         * Max size [pixels] of bitmap-preview of the image bitmap memory representation.
         */
        val previewTargetMax: Int
) {

    /** Builder for PageStorageSettings */
    class Builder {

        /**
         * These defaults match the documented ones: quality 80, JPEG, extension on, and a preview
         * max of 1000 pixels.
         */
        private var imageQuality: Int = 80
        private var imageFormat: CameraImageFormat = CameraImageFormat.JPG
        private var addImageFileFormatExtension = true
        private var previewTargetMax: Int = 1000

        fun imageQuality(imageQuality: Int): Builder {
            // Clamps into the 0..100 range that Bitmap.compress accepts, so 150 becomes 100 and -5
            // becomes 0.
            this.imageQuality = Math.min(Math.max(0, imageQuality), Constants.MAX_JPEG_QUALITY)
            return this
        }

        fun imageFormat(imageFormat: CameraImageFormat): Builder {
            this.imageFormat = imageFormat
            return this
        }

        fun addImageFileFormatExtension(addImageFileFormatExtension: Boolean): Builder {
            this.addImageFileFormatExtension = addImageFileFormatExtension
            return this
        }

        /**
         * Max size [pixels] of bitmap-preview of the image bitmap memory representation.
         */
        fun previewTargetMax(previewTargetMax: Int): Builder {
            // Unlike imageQuality, this value is stored as given, with no range check, so zero or
            // negative values reach the settings unchanged.
            this.previewTargetMax = previewTargetMax
            return this
        }

        fun build(): PageStorageSettings {
            // Each call creates a new settings object from the current builder values, so one
            // builder can produce several settings.
            return PageStorageSettings(imageQuality, imageFormat, addImageFileFormatExtension, previewTargetMax)
        }

    }

}
