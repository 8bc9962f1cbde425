/*
 * Holds the Code 93 barcode scanning settings as a mutable data class and converts them to and
 * from JSON. A map-based constructor reads each key when it is present and otherwise uses the same
 * defaults as the primary constructor. fromJson parses text into a JsonObject, turns it into a map
 * with fromJsonObject and passes that map to the constructor. toJson writes every field plus a
 * "_type" tag, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The first six properties override members of BarcodeFormatOneDConfigurationBase, and the last
 * four exist only for this format.
 */
data class BarcodeFormatCode93Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var enableOneDBlurScanner: Boolean = true,
) : BarcodeFormatOneDConfigurationBase() {
    /**
     * This holds the same literal that toJson writes under "_type", so changing one without the
     * other makes them disagree.
     */
    override val _type: String = "BarcodeFormatCode93Configuration"
    /**
     * A missing key takes its default, but a key that is present with a null or mismatched value
     * makes its cast throw. Numeric fields are cast through Number, so both integers and doubles
     * are accepted; for example, 6.7 for minimum1DQuietZoneSize becomes 6 through toInt.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) {
            source["regexFilter"] as String
        } else {
            ""
        },
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) {
            (source["minimumSizeScore"] as Number).toDouble()
        } else {
            0.0
        },
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) {
            source["addAdditionalQuietZone"] as Boolean
        } else {
            false
        },
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) {
            (source["minimum1DQuietZoneSize"] as Number).toInt()
        } else {
            6
        },
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) {
            (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt()
        } else {
            1
        },
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) {
            // The mode is read as its string form, and toJson writes it back with
            // oneDConfirmationMode.toJson(), so those two conversions must agree.
            OneDConfirmationMode.fromJson((source["oneDConfirmationMode"] as String))
        } else {
            OneDConfirmationMode.THOROUGH
        },

        stripCheckDigits = if (source.containsKey("stripCheckDigits")) {
            source["stripCheckDigits"] as Boolean
        } else {
            false
        },
        minimumTextLength = if (source.containsKey("minimumTextLength")) {
            (source["minimumTextLength"] as Number).toInt()
        } else {
            1
        },
        maximumTextLength = if (source.containsKey("maximumTextLength")) {
            (source["maximumTextLength"] as Number).toInt()
        } else {
            0
        },
        enableOneDBlurScanner = if (source.containsKey("enableOneDBlurScanner")) {
            source["enableOneDBlurScanner"] as Boolean
        } else {
            true
        },
    )

    companion object {
        fun fromJson(jsonString: String): BarcodeFormatCode93Configuration {
            val jsonElement: JsonElement = Json.parseToJsonElement(jsonString)
            val jsonObject = jsonElement.jsonObject
            // A top-level JSON value that is not an object makes jsonObject throw
            // IllegalArgumentException before any field is read.
            return BarcodeFormatCode93Configuration(jsonObject.fromJsonObject())
        }

        // This gives the same values as the map constructor given an empty map.
        fun default_(): BarcodeFormatCode93Configuration = BarcodeFormatCode93Configuration()
    }

    /**
     * The config parameter is not read here. The keys written match the keys the map constructor
     * looks up.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("BarcodeFormatCode93Configuration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
        put(
            "minimumNumberOfRequiredFramesWithEqualRecognitionResult",
            JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        )
        put(
            "oneDConfirmationMode",
            oneDConfirmationMode.toJson()
        )
        put(
            "stripCheckDigits",
            JsonPrimitive(stripCheckDigits)
        )
        put("minimumTextLength", JsonPrimitive(minimumTextLength))
        put("maximumTextLength", JsonPrimitive(maximumTextLength))
        put("enableOneDBlurScanner", JsonPrimitive(enableOneDBlurScanner))
    }

    /**
     * This encodes the object built by toJson with the default Json instance.
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(toJson(config))
    }
}
