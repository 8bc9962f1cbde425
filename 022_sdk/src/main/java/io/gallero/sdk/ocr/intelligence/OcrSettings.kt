package io.gallero.sdk.ocr.intelligence

/**
 * Settings for text/document OCR.
 *
 * @property binarizeImage   Set it to true to apply binarization on each processed image. Default: false
 */
class OcrSettings {
    val binarizeImage: Boolean

    /**
     * This constructor is reachable only through Builder.build().
     */
    private constructor(builder: Builder) {
        this.binarizeImage = builder.binarizeImage
    }

    constructor(binarizeImage: Boolean) {
        this.binarizeImage = binarizeImage
    }

    class Builder {
        /**
         * Whether or not to binarize image.
         */
        var binarizeImage: Boolean = false
            /**
             * This value is changed only through the fluent binarizeImage(Boolean) method.
             */
            private set

        /**
         * Set it to true to apply binarization on each processed image. Default: false
         *
         * @param binarizeImage Whether or not to binarize image.
         * @return Builder instance
         */
        fun binarizeImage(binarizeImage: Boolean): Builder {
            this.binarizeImage = binarizeImage
            return this
        }

        /**
         * Creates an instance of [OcrSettings]
         *
         * @return new instance of [OcrSettings]
         */
        fun build(): OcrSettings {
            return OcrSettings(this)
        }
    }
}
