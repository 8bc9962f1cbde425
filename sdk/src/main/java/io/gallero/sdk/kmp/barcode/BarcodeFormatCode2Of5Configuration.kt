/*
 * Holds the options for reading one family of one-dimensional barcodes and converts them to and
 * from JSON. Values come in through the primary constructor and its defaults, or through the map
 * constructor. fromJson feeds that map constructor after it parses a string and turns the object
 * into a map with fromJsonObject. toJson writes every field plus a "_type" tag, and toJsonString
 * turns that object into text. The fields are vars, so callers can change an instance after it is
 * built.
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
 * These defaults must match the fallbacks in the map constructor, because fromJson relies on those
 * fallbacks when a key is absent. For example, minimum1DQuietZoneSize falls back to 6 in both
 * places.
 */
data class BarcodeFormatCode2Of5Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var iata2of5: Boolean = true,
    var code25: Boolean = false,
    var industrial2of5: Boolean = true,
    var useIATA2OF5Checksum: Boolean = true
) :
    BarcodeFormatOneDConfigurationBase() {
    /**
     * This value and the "_type" literal written in toJson are separate strings, so renaming the
     * type means changing both.
     */
    override val _type = "BarcodeFormatCode2Of5Configuration"
    /**
     * Each key is read only when it is present, and an absent key takes the same default as the
     * primary constructor. A present key holding null or a value of the wrong type fails its cast.
     * Numbers are cast to Number and then converted. An integer minimumSizeScore becomes a Double,
     * and toInt truncates, so 2.9 for minimumTextLength becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source.get("regexFilter") as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source.get("minimumSizeScore") as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source.get("addAdditionalQuietZone") as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source.get("minimum1DQuietZoneSize") as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source.get("minimumNumberOfRequiredFramesWithEqualRecognitionResult") as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source.get("oneDConfirmationMode") as String) else OneDConfirmationMode.THOROUGH,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source.get("stripCheckDigits") as Boolean else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source.get("minimumTextLength") as Number).toInt() else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source.get("maximumTextLength") as Number).toInt() else 0,
        iata2of5 = if (source.containsKey("iata2of5")) source.get("iata2of5") as Boolean else true,
        code25 = if (source.containsKey("code25")) source.get("code25") as Boolean else false,
        industrial2of5 = if (source.containsKey("industrial2of5")) source.get("industrial2of5") as Boolean else true,
        useIATA2OF5Checksum = if (source.containsKey("useIATA2OF5Checksum")) source.get("useIATA2OF5Checksum") as Boolean else true,
    ) {
    }


    /**
     * Every field is written even when it holds its default value, so passing the output back
     * through fromJson rebuilds the same values.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject =
        buildJsonObject {
            put("_type", JsonPrimitive("BarcodeFormatCode2Of5Configuration"))
            put("regexFilter", JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.regexFilter))
            put("minimumSizeScore", JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.minimumSizeScore))
            put(
                "addAdditionalQuietZone",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.addAdditionalQuietZone)
            )
            put(
                "minimum1DQuietZoneSize",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.minimum1DQuietZoneSize)
            )
            put(
                "minimumNumberOfRequiredFramesWithEqualRecognitionResult",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.minimumNumberOfRequiredFramesWithEqualRecognitionResult)
            )
            // The enum supplies its own JSON element here, and the map constructor reads it back
            // as a string through OneDConfirmationMode.fromJson.
            put(
                "oneDConfirmationMode",
                this@BarcodeFormatCode2Of5Configuration.oneDConfirmationMode.toJson()
            )
            put(
                "stripCheckDigits",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.stripCheckDigits)
            )
            put(
                "minimumTextLength",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.minimumTextLength)
            )
            put(
                "maximumTextLength",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.maximumTextLength)
            )
            put("iata2of5", JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.iata2of5))
            put("code25", JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.code25))
            put(
                "industrial2of5",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.industrial2of5)
            )
            put(
                "useIATA2OF5Checksum",
                JsonPrimitive(this@BarcodeFormatCode2Of5Configuration.useIATA2OF5Checksum)
            )

        }

    /**
     * Encodes the object built by toJson with the default kotlinx Json instance, so the text has
     * no pretty-printing.
     */
    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Parsing throws if the text is not valid JSON or if its root is not an object. Keys the
        // map constructor does not read, "_type" included, are ignored.
        fun fromJson(jsonString: String): BarcodeFormatCode2Of5Configuration =
            BarcodeFormatCode2Of5Configuration(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        // Gives the same result as the no-argument constructor. For example, iata2of5 and
        // industrial2of5 are true, code25 is false and maximumTextLength is 0.
        fun default() = BarcodeFormatCode2Of5Configuration()
    }
}
