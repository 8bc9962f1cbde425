package io.gallero.sdk.core.contourdetector

/**
 * Settings for ContourDetector.
 */
class ContourDetectorSettings(val type: ContourDetector.Type) {
    /**
     * The built settings carry the builder's type as it stood when build was called.
     */
    constructor(builder: Builder) : this(builder.type)

    /**
     * ContourDetectorSettings settings builder. Use this Builder in order to create and configure instance of the ContourDetectorSettings.
     */
    class Builder() {
        // When useType is never called, the builder gives the ML based detector.
        var type: ContourDetector.Type = ContourDetector.Type.ML_BASED
            private set

        /**
         * Sets ContourDetector type. Enum.
         */
        fun useType(type: ContourDetector.Type): Builder {
            this.type = type
            return this
        }

        /**
         * Creates and returns concrete ContourDetectorSettings object.
         */
        fun build() = ContourDetectorSettings(this)
    }
}
