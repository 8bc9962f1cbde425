package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Royal Mail (RM4SCC) with optional Check Digit.
 */
data class BarcodeFormatRoyalMailConfiguration(
    /**
     * @returns optional regex pattern to filter barcodes extracted from the image
     */
    override var regexFilter: String = "",

    /**
     * @returns Minimum "barcode-like object" size score on image to avoid low quality images.
     */
    override var minimumSizeScore: Double = 0.0,

    /**
     * @returns `true`, if an additional quiet zone around the barcode should be scanned.
     */
    override var addAdditionalQuietZone: Boolean = false,

    /**
     * @returns `true`, if check digits should be stripped from the extracted barcode value
     */
    var stripCheckDigits: Boolean = false

) : BarcodeFormatFourStateConfigurationBase() {
    /**
     * Must equal the "_type" string written by toJson.
     */
    override val _type: String = "BarcodeFormatRoyalMailConfiguration"

    companion object {
        fun fromJson(jsonString: String): BarcodeFormatRoyalMailConfiguration =
            BarcodeFormatRoyalMailConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): BarcodeFormatRoyalMailConfiguration = BarcodeFormatRoyalMailConfiguration()
    }

    /**
     * An absent key falls back to the default, while a key present with null or a value of another
     * type makes the cast throw. Any Number is accepted for the score, so 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false
    )

    /**
     * config is not consulted and every field is written, so fromJson on this output yields an
     * equal object; "_type" is not read back.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("BarcodeFormatRoyalMailConfiguration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("stripCheckDigits", JsonPrimitive(stripCheckDigits))
    }
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
