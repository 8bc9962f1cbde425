/*
 * Roots the closed family of text-pattern intro image options. invoke reads the "_type" entry of a
 * decoded map and hands the whole map to the matching subclass's map constructor. The lower-case
 * factories build each variant directly. Each subclass writes the same tag from toJson and exposes
 * it as _type, and that shared string keeps decoding and encoding in step.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

public sealed class TextPatternScannerIntroImage {
    public companion object {
        // Builds the subclass named by the "_type" entry of the source map.
        public operator fun invoke(source: Map<String, Any?>): TextPatternScannerIntroImage {
            // A missing "_type" reads as null and, like any unlisted value, reaches the else
            // branch, giving for example "Unknown child class name: null".
            return when (source["_type"]) {
                "TextPatternIntroGeneralField" -> {
                    TextPatternIntroGeneralField(source)
                }

                "TextPatternIntroAlphabeticField" -> {
                    TextPatternIntroAlphabeticField(source)
                }

                "TextPatternIntroMeterDevice" -> {
                    TextPatternIntroMeterDevice(source)
                }

                "TextPatternIntroShippingContainer" -> {
                    TextPatternIntroShippingContainer(source)
                }

                "TextPatternIntroNoImage" -> {
                    TextPatternIntroNoImage(source)
                }

                "TextPatternIntroCustomImage" -> {
                    TextPatternIntroCustomImage(source)
                }

                else -> {
                    throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
                }

            }

        }

        public fun textPatternIntroGeneralField(): TextPatternIntroGeneralField {
            return TextPatternIntroGeneralField()
        }

        public fun textPatternIntroAlphabeticField(): TextPatternIntroAlphabeticField {
            return TextPatternIntroAlphabeticField()
        }

        public fun textPatternIntroMeterDevice(): TextPatternIntroMeterDevice {
            return TextPatternIntroMeterDevice()
        }

        public fun textPatternIntroShippingContainer(): TextPatternIntroShippingContainer {
            return TextPatternIntroShippingContainer()
        }

        public fun textPatternIntroNoImage(): TextPatternIntroNoImage {
            return TextPatternIntroNoImage()
        }

        /**
         * This is the only factory that takes an argument, because TextPatternIntroCustomImage is
         * the only variant with a field.
         */
        public fun textPatternIntroCustomImage(uri: String): TextPatternIntroCustomImage {
            return TextPatternIntroCustomImage(uri)
        }
    }

    /**
     * The default config declared here also applies to every override, since Kotlin overrides
     * inherit default arguments and cannot restate them.
     */
    public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject

    /**
     * Each subclass sets this to its own class name, which is the same string its toJson writes
     * under "_type".
     */
    public abstract val _type: String
}
