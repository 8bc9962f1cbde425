package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Royal TNT Post barcode with a four-state reader.
 */
data class BarcodeFormatRoyalTntPostConfiguration(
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
    override var addAdditionalQuietZone: Boolean = false

) : BarcodeFormatFourStateConfigurationBase() {
    /**
     * Spelled with "TNT" in capitals, unlike the class name; toJson writes the same string and the
     * two must stay equal.
     */
    override val _type: String = "BarcodeFormatRoyalTNTPostConfiguration"

    companion object {
        fun fromJson(jsonString: String): BarcodeFormatRoyalTntPostConfiguration =
            BarcodeFormatRoyalTntPostConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): BarcodeFormatRoyalTntPostConfiguration = BarcodeFormatRoyalTntPostConfiguration()
    }

    /**
     * Absent keys take the defaults; a present key holding null or a value of the wrong type makes
     * the cast throw. An integer score such as 2 is widened to 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false
    )

    /**
     * config is not used; all three fields are written, so fromJson restores an equal object.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("BarcodeFormatRoyalTNTPostConfiguration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
    }
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
