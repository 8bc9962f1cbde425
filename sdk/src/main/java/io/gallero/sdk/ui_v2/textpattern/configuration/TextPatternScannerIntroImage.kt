package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Class specifying the image in the intro screen.
 */
@StabilityInferred(parameters = 1)
sealed class TextPatternScannerIntroImage : Parcelable {

    /**
     * Produces the short unique "_type" identifier for the implementing subclass.
     */
    abstract val _type: String

    /**
     * Produces a copy of the object instance.
     * The return type is this base type rather than `Any`.
     */
    abstract fun clone(): TextPatternScannerIntroImage

    /**
     * Exports the data of this object in the form of a [JSONObject] according to the provided
     * [ToJsonConfiguration] parameters.
     *
     * @param config parameters specifying exactly what data should be included in the
     *               [JSONObject] (Default: [ToJsonConfiguration.default]).
     *
     * @return the created [JSONObject]
     */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /**
         * Creates a new [TextPatternScannerIntroImage] inferring the proper subtype from given [source].
         *
         * @param source data source in the form of a [Map] of key-value pairs
         * @return the created [TextPatternScannerIntroImage] subtype
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): TextPatternScannerIntroImage {
            // The "_type" value picks the subtype, and each string here has to match that
            // subclass's own _type, or parsed data will not map back to the same subtype. A
            // missing key, a non-String value or an unknown name falls to else and throws
            // IllegalArgumentException. An absent key shows as "null" in the message. A new
            // subclass needs its own branch here.
            return when (source["_type"]) {
                "TextPatternIntroGeneralField" -> TextPatternIntroGeneralField(source)
                "TextPatternIntroAlphabeticField" -> TextPatternIntroAlphabeticField(source)
                "TextPatternIntroMeterDevice" -> TextPatternIntroMeterDevice(source)
                "TextPatternIntroShippingContainer" -> TextPatternIntroShippingContainer(source)
                "TextPatternIntroNoImage" -> TextPatternIntroNoImage(source)
                "TextPatternIntroCustomImage" -> TextPatternIntroCustomImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /**
         * Creates a new [TextPatternIntroGeneralField] intro image.
         */
        @JvmStatic
        fun textPatternIntroGeneralField(): TextPatternIntroGeneralField {
            // Each call builds a new instance, so callers never share one object.
            return TextPatternIntroGeneralField()
        }

        /**
         * Creates a new [TextPatternIntroAlphabeticField] intro image.
         */
        @JvmStatic
        fun textPatternIntroAlphabeticField(): TextPatternIntroAlphabeticField {
            return TextPatternIntroAlphabeticField()
        }

        /**
         * Creates a new [TextPatternIntroMeterDevice] intro image.
         */
        @JvmStatic
        fun textPatternIntroMeterDevice(): TextPatternIntroMeterDevice {
            return TextPatternIntroMeterDevice()
        }

        /**
         * Creates a new [TextPatternIntroShippingContainer] intro image.
         */
        @JvmStatic
        fun textPatternIntroShippingContainer(): TextPatternIntroShippingContainer {
            return TextPatternIntroShippingContainer()
        }

        /**
         * Creates a new [TextPatternIntroNoImage] intro image.
         */
        @JvmStatic
        fun textPatternIntroNoImage(): TextPatternIntroNoImage {
            return TextPatternIntroNoImage()
        }

        /**
         * Creates a new [TextPatternIntroCustomImage] intro image.
         *
         * @param uri The uri of the custom image.
         */
        @JvmStatic
        fun textPatternIntroCustomImage(uri: String): TextPatternIntroCustomImage {
            // The uri is passed on unchanged, and nothing here checks that it is non-empty or well
            // formed.
            return TextPatternIntroCustomImage(uri)
        }
    }
}
