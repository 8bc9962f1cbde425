package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration for the GS1 Composite barcode format.
 *
 * @property regexFilter Regular expression string for filtering barcodes.
 * @property minimumSizeScore Defines minimum size of the barcode to be recognized. If no value is passed, the default is `0.0`.
 * @property addAdditionalQuietZone Specify whether additional quiet zone in the source image is expected.
 * @property minimum1DQuietZoneSize Specify `minimum1DQuietZoneSize` in the source image.
 * @property gs1Handling Further interpretation of contained AI rules.
 * @property strictMode Indicates how strict the interpretation has to be.
 */
data class BarcodeFormatGs1CompositeConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var minimum1DQuietZoneSize: Int = 6,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true
    ) : BarcodeFormatConfigurationBase() {

    /**
     * Type discriminator for the serialized form. Keep it identical to the "_type" literal written
     * in toJson; its "GS1" casing differs from the class name.
     */
    override val _type: String = "BarcodeFormatGS1CompositeConfiguration"

    /**
     * Constructor that creates a `BarcodeFormatGs1CompositeConfiguration` object from a `Map` of [Any] objects.
     *
     * @param source `Map` of [Any] objects representing a configuration.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true
    )

    companion object {
        // Throws if the text is not a JSON object. Absent keys take the same defaults as the
        // primary constructor, while a present value of the wrong type fails a cast in the map
        // constructor.
        fun fromJson(jsonString: String): BarcodeFormatGs1CompositeConfiguration =
            BarcodeFormatGs1CompositeConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        // Same as the no-argument constructor: empty filter, score 0.0, quiet zone 6, PARSE,
        // strict mode on.
        fun default() = BarcodeFormatGs1CompositeConfiguration()
    }

    /**
     * Returns a serialized json string from the `BarcodeFormatGs1CompositeConfiguration` object.
     */
    fun toJsonString(config: ToJsonConfiguration) = Json.encodeToString(JsonObject.serializer(), toJson(config))

    /**
     * Keys must stay in step with those the map constructor reads, so that fromJson can read this
     * output back.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = with(config) {
        buildJsonObject {
            // Written as a literal rather than from _type, so both strings must be changed
            // together.
            put("_type", JsonPrimitive("BarcodeFormatGS1CompositeConfiguration"))
            put("regexFilter", JsonPrimitive(regexFilter))
            put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
            // The map constructor reads this through Number.toInt(), so a fractional value such as
            // 6.7 comes back as 6.
            put("minimum1DQuietZoneSize", JsonPrimitive(minimum1DQuietZoneSize))
            put("gs1Handling", gs1Handling.toJson())
            put("strictMode", JsonPrimitive(strictMode))
        }
    }
}
