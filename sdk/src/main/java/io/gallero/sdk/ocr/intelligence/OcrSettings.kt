/*
 * Holds OCR options built through Builder; binarizeImage defaults to false and is copied once when
 * build() runs.
 */
package io.gallero.sdk.ocr.intelligence

class OcrSettings private constructor(builder: Builder) {

    val binarizeImage: Boolean = builder.binarizeImage

    class Builder {

        var binarizeImage: Boolean = false
            private set

        /**
         * Returns the same builder, so calls can be chained before build().
         */
        fun binarizeImage(binarizeImage: Boolean) = apply { this.binarizeImage = binarizeImage}

        fun build() = OcrSettings(this)
    }
}
