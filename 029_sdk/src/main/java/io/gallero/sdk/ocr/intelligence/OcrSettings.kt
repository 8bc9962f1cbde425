package io.gallero.sdk.ocr.intelligence

/**
 * Configurations for Intelligence OCR Scanner
 * @param useRotationFromPage (default = true) Indicates if rotation from single page should be used or not
 * @param binarizeImage (default = true) Indicates if the text orientation engine should binarize input image before processing (can be useful for difficult light conditions)
 */
class OcrSettings private constructor (
    val useRotationFromPage: Boolean,
    val binarizeImage: Boolean
) {
    /**
     * Copies the builder's values, so later builder calls never alter a built instance.
     */
    private constructor(builder: Builder) :
            this(
                useRotationFromPage = builder.useRotationFromPage,
                binarizeImage = builder.binarizeImage
            )

    class Builder {
        // Both options default to true and change only through the chained methods below.
        var useRotationFromPage: Boolean = true
            private set
        var binarizeImage: Boolean = true
            private set

        fun useRotationFromPage(useRotationFromPage: Boolean): Builder {
            this.useRotationFromPage = useRotationFromPage
            return this
        }

        fun binarizeImage(binarizeImage: Boolean): Builder {
            this.binarizeImage = binarizeImage
            return this
        }

        // Each call returns a new instance.
        fun build(): OcrSettings {
            return OcrSettings(this)
        }
    }
}
