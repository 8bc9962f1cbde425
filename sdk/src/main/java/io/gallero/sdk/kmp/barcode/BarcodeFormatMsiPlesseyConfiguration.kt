package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration for barcode format Msi Plessey.
 */
public data class BarcodeFormatMsiPlesseyConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    /**
     * Enables or disables stripping of the checksum(check digit) from the recognized barcode result string.
     * Default value is `false`,
     * i.e. the checksum will not be stripped from the recognized barcode result string.
     */
    public var stripCheckDigits: Boolean = false,
    /**
     * Minimum acceptable text length for the barcode result.
     * Barcode result strings with text length less than this value will be ignored during recognition.
     * Default value is {'1'}.
     */
    public var minimumTextLength: Int = 1,
    /**
     * Maximum acceptable text length for the barcode result.
     * Zero means no limit.
     * Barcode result strings with text length greater than this value will be ignored during recognition.
     * Default value is ZERO, i.e. no limit.
     */
    public var maximumTextLength: Int = 0,
    /**
     * Enables or disables blur scanner.
     *
     * Default value is `true`,
     * i.e. blur scanner is enabled.
     */
    public var enableOneDBlurScanner: Boolean = true,
    /**
     * The list of checksums that will be considered during barcode result recognition.
     * By default only {'MOD_10'} checksum is enabled for this barcode format.
     */
    public var checksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> = listOf(MsiPlesseyChecksumAlgorithm.MOD_10),
) : BarcodeFormatOneDConfigurationBase() {
    public companion object {
        /**
         * The string must parse to a JSON object; any other JSON element makes jsonObject throw.
         */
        public fun fromJson(jsonString: String): BarcodeFormatMsiPlesseyConfiguration =
            BarcodeFormatMsiPlesseyConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        /**
         * Each call returns a new instance, so mutating the var fields of one never affects
         * another.
         */
        public fun default(): BarcodeFormatMsiPlesseyConfiguration = BarcodeFormatMsiPlesseyConfiguration()
    }

    /**
     * This is written verbatim under "_type", and its spelling differs from the class name. The
     * map constructor never reads it, so fromJson accepts any or no "_type".
     */
    override val _type: String = "BarcodeFormatMSIPlesseyConfiguration"

    /**
     * Missing keys take the same defaults as the primary constructor. A key that is present but
     * null or of the wrong type makes its cast throw instead of falling back. Numeric fields
     * accept any Number, so a JSON 6.0 reads as 6, and toInt truncates fractions.
     */
    public constructor(source: Map<String, Any?>) : this(
        regexFilter = (if(source.containsKey("regexFilter")) (source["regexFilter"] as String) else ""),
        minimumSizeScore = (if(source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0),
        addAdditionalQuietZone = (if(source.containsKey("addAdditionalQuietZone")) (source["addAdditionalQuietZone"] as Boolean) else false),
        minimum1DQuietZoneSize = (if(source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6),
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = (if(source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1),
        oneDConfirmationMode = (if(source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson((source["oneDConfirmationMode"] as String)) else OneDConfirmationMode.THOROUGH),
        stripCheckDigits = (if(source.containsKey("stripCheckDigits")) (source["stripCheckDigits"] as Boolean) else false),
        minimumTextLength = (if(source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1),
        maximumTextLength = (if(source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0),
        enableOneDBlurScanner = (if(source.containsKey("enableOneDBlurScanner")) (source["enableOneDBlurScanner"] as Boolean) else true),
        checksumAlgorithms = (if(source.containsKey("checksumAlgorithms")) (source["checksumAlgorithms"] as List<*>).map { MsiPlesseyChecksumAlgorithm.fromJson((it as String)) }.toList() else listOf(MsiPlesseyChecksumAlgorithm.MOD_10))
    )

    /**
     * Every constructor field is written under its own key, so fromJson(toJsonString(c)) rebuilds
     * an equal instance.
     */
    public override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(_type))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
        put("minimumNumberOfRequiredFramesWithEqualRecognitionResult",
            JsonPrimitive(minimumNumberOfRequiredFramesWithEqualRecognitionResult))
        put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        put("stripCheckDigits", JsonPrimitive(stripCheckDigits))
        put("minimumTextLength", JsonPrimitive(minimumTextLength))
        // Zero is written as-is and keeps its "no limit" meaning on read.
        put("maximumTextLength", JsonPrimitive(maximumTextLength))
        put("enableOneDBlurScanner", JsonPrimitive(enableOneDBlurScanner))
        // An empty list is written as an empty array. Reading that back yields no checksums, not
        // the MOD_10 default, because the key is present.
        put("checksumAlgorithms", buildJsonArray {
            checksumAlgorithms.forEach { item -> add(item.toJson())} 
        })
    }

    public fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}
