package io.gallero.sdk.process

/**
 * Holds the settings for the Gallero [ImageProcessor].
 */
class ImageProcessorSettings private constructor(val type: ImageProcessor.Type) {

    /**
     * A builder to create the [ImageProcessorSettings].
     */
    class Builder {

        /**
         * Defaults to BASE. Only useType can change it, because the setter is private.
         */
        var type = ImageProcessor.Type.BASE
            private set

        /**
         * Assigns the image processor implementation [type].
         */
        fun useType(type: ImageProcessor.Type) = apply {
            this.type = type
        }

        /**
         * Builds the resulting [ImageProcessorSettings] object.
         */
        fun build() = ImageProcessorSettings(this)
    }

    /**
     * Copies the type at build time, so later useType calls don't affect objects already built.
     */
    private constructor(builder: Builder) : this(builder.type)

}
