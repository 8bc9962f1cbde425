package io.gallero.sdk.persistence

/**
 * PersistentImageStore settings
 */
class PageStorageSettings private constructor(
        // image quality to be stored in persistent storage
        var imageQuality: Int,
        // image format to be stored in persistent storage
        var imageFormat: CameraImageFormat,
        // add image file format extension
        var addImageFileFormatExtension: Boolean,
        // preview target max size
        val previewTargetMax: Int) {

    /**
     * Instances come only from Builder.build(); later writes to the mutable properties skip the
     * Builder's quality clamp.
     */
    private constructor(builder: Builder) : this(builder.imageQuality,
            builder.imageFormat,
            builder.addImageFileFormatExtension,
            builder.previewTargetMax)

    class Builder {

        // default values
        internal var imageQuality = 80
        internal var imageFormat = CameraImageFormat.JPG
        internal var addImageFileFormatExtension = true
        internal var previewTargetMax = 1000

        /**
         * Sets image quality
         *
         * @param imageQuality - allowed 0 to 100
         */
        fun imageQuality(imageQuality: Int): Builder = apply {
            // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
            this.imageQuality = minOf(maxOf(0, imageQuality), 100)
        }

        /**
         * Sets image format
         *
         * @param imageFormat - image format
         */
        fun imageFormat(imageFormat: CameraImageFormat): Builder = apply {
            this.imageFormat = imageFormat
        }

        /**
         * Add extension to persistent file
         *
         * @param addImageFileFormatExtension - by default set to true
         */
        fun addImageFileFormatExtension(addImageFileFormatExtension: Boolean): Builder = apply {
            this.addImageFileFormatExtension = addImageFileFormatExtension
        }

        /**
         * Sets preview target max size
         *
         * @param previewTargetMax . Default set to 1000
         */
        fun previewTargetMax(previewTargetMax: Int): Builder = apply {
            // Stored as given, with no range check, unlike imageQuality.
            this.previewTargetMax = previewTargetMax
        }

        // Each call makes a new instance from the current Builder values, so one Builder can yield
        // several settings.
        fun build(): PageStorageSettings {
            return PageStorageSettings(this)
        }
    }
}
