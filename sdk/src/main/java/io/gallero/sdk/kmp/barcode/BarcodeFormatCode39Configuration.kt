/*
 * Holds the settings for recognizing Code 39 family barcodes and converts them to and from JSON.
 * Values enter through the primary constructor with defaults, through a map-based constructor, or
 * through the companion's fromJson, which parses text into a map and passes it on. toJson writes a
 * "_type" tag followed by every constructor field, and toJsonString encodes that object as text.
 * All fields are mutable vars, so one instance can be changed after it is built.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatCode39Configuration(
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
    var code32: Boolean = false,
    var code39: Boolean = true,
    var pzn7: Boolean = true,
    var pzn8: Boolean = true,
    var tryCode39ExtendedMode: Boolean = false,
    var useCode39CheckDigit: Boolean = false
) : BarcodeFormatOneDConfigurationBase() {

    /**
     * Declared in the class body rather than the constructor, so data-class equals, hashCode and
     * copy ignore it; toJson writes the same literal directly instead of reading this field.
     */
    override val _type: String = "BarcodeFormatCode39Configuration"

    /**
     * Each key falls back to the primary constructor's default only when it is absent. A present
     * key holding null or a value of the wrong type makes its cast throw instead. Numeric entries
     * are cast to Number, so integer and decimal inputs both work, and toInt truncates: a
     * minimum1DQuietZoneSize of 6.9 becomes 6.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        enableOneDBlurScanner = if (source.containsKey("enableOneDBlurScanner")) source["enableOneDBlurScanner"] as Boolean else true,
        code32 = if (source.containsKey("code32")) source["code32"] as Boolean else false,
        code39 = if (source.containsKey("code39")) source["code39"] as Boolean else true,
        pzn7 = if (source.containsKey("pzn7")) source["pzn7"] as Boolean else true,
        pzn8 = if (source.containsKey("pzn8")) source["pzn8"] as Boolean else true,
        tryCode39ExtendedMode = if (source.containsKey("tryCode39ExtendedMode")) source["tryCode39ExtendedMode"] as Boolean else false,
        useCode39CheckDigit = if (source.containsKey("useCode39CheckDigit")) source["useCode39CheckDigit"] as Boolean else false
    )

    /**
     * The config argument is not read. The output always has the same keys whatever the field
     * values, so reading it back through the map constructor restores every field.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("BarcodeFormatCode39Configuration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        // The enum supplies its own JSON element, and the map constructor reads it back as a
        // String through OneDConfirmationMode.fromJson.
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        put("stripCheckDigits", JsonPrimitive(stripCheckDigits))
        put("minimumTextLength", JsonPrimitive(minimumTextLength))
        put("maximumTextLength", JsonPrimitive(maximumTextLength))
        put("enableOneDBlurScanner", JsonPrimitive(enableOneDBlurScanner))
        put("code32", JsonPrimitive(code32))
        put("code39", JsonPrimitive(code39))
        put("pzn7", JsonPrimitive(pzn7))
        put("pzn8", JsonPrimitive(pzn8))
        put("tryCode39ExtendedMode", JsonPrimitive(tryCode39ExtendedMode))
        put("useCode39CheckDigit", JsonPrimitive(useCode39CheckDigit))
    }

    /**
     * Uses the default Json instance, so the output is compact with no pretty-printing.
     */
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // jsonObject throws if the parsed text is not a JSON object. Keys missing from the object
        // take their defaults, so "{}" gives a value equal to default_().
        fun fromJson(jsonString: String): BarcodeFormatCode39Configuration = BarcodeFormatCode39Configuration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Same as calling the no-argument constructor, so every field takes its declared default.
        fun default_(): BarcodeFormatCode39Configuration = BarcodeFormatCode39Configuration()
    }
}
