/*
 * Holds the settings for UPC/EAN barcode detection and converts them to and from JSON. fromJson
 * parses a string into a JsonObject and turns it into a map with fromJsonObject. The secondary
 * constructor reads that map and uses the primary constructor's defaults for any key that is
 * missing. toJson writes every field back under the same keys, and the two enum fields are encoded
 * and decoded through their own toJson and fromJson.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * UPC/EAN-specific configuration for barcode detection.
 */
data class BarcodeFormatUpcEanConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var stripCheckDigits: Boolean = false,
    var enableOneDBlurScanner: Boolean = false,
    var ean8: Boolean = true,
    var ean13: Boolean = true,
    var upca: Boolean = true,
    var upce: Boolean = true,
    var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,
    var minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless: Int = 1,
) : BarcodeFormatOneDConfigurationBase() {
    /**
     * Type tag for this configuration; toJson writes the same literal string under "_type", so the
     * two must be changed together.
     */
    override val _type: String = "BarcodeFormatUpcEanConfiguration"

    /**
     * Each key is used only when present, otherwise the matching primary default applies. A
     * present key whose value is null or of another type makes the cast throw. Numeric fields
     * accept any Number: for example, 7.9 for minimum1DQuietZoneSize truncates to 7, and an
     * integer 2 for minimumSizeScore becomes 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        enableOneDBlurScanner = if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else false,
        ean8 = if (source.containsKey("ean8")) source["ean8"] as Boolean else true,
        ean13 = if (source.containsKey("ean13")) source["ean13"] as Boolean else true,
        upca = if (source.containsKey("upca")) source["upca"] as Boolean else true,
        upce = if (source.containsKey("upce")) source["upce"] as Boolean else true,
        extensions = if (source.containsKey("extensions")) UpcEanExtensionBehavior.fromJson(source["extensions"] as String) else UpcEanExtensionBehavior.ALLOW_ANY,
        minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless"] as Number).toInt() else 1,
    )

    /**
     * Writes every field, including ones still at their defaults, so the output never depends on
     * which keys an input map happened to contain.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(value = "BarcodeFormatUpcEanConfiguration"))
        put("regexFilter", JsonPrimitive(value = regexFilter))
        put("minimumSizeScore", JsonPrimitive(value = minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(value = addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(value = minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(value = minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        // The enum writes its own JSON form; the map constructor expects that value back as a
        // String for OneDConfirmationMode.fromJson.
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        put("stripCheckDigits", JsonPrimitive(value = stripCheckDigits))
        put("enableOneDBlurScanner", JsonPrimitive(value = enableOneDBlurScanner))
        put("ean8", JsonPrimitive(value = ean8))
        put("ean13", JsonPrimitive(value = ean13))
        put("upca", JsonPrimitive(value = upca))
        put("upce", JsonPrimitive(value = upce))
        // Encoded the same way as oneDConfirmationMode and read back through
        // UpcEanExtensionBehavior.fromJson.
        put("extensions", extensions.toJson())
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless", JsonPrimitive(value = minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless))
    }

    /**
     * Encodes the toJson result with the default Json instance, which gives compact output with no
     * pretty printing.
     */
    fun toJsonString(config: ToJsonConfiguration): String = Json.Default.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // parseToJsonElement throws on malformed JSON, and jsonObject throws when the top-level
        // element is not an object, such as an array or a bare number.
        fun fromJson(jsonString: String): BarcodeFormatUpcEanConfiguration {
            val element = Json.Default.parseToJsonElement(jsonString).jsonObject
            return BarcodeFormatUpcEanConfiguration(element.fromJsonObject())
        }

        // Same as the no-argument constructor: a quiet zone of 6, one required frame for both
        // frame counts, all four symbologies enabled, and extensions set to ALLOW_ANY.
        fun default_(): BarcodeFormatUpcEanConfiguration = BarcodeFormatUpcEanConfiguration()
    }
}
