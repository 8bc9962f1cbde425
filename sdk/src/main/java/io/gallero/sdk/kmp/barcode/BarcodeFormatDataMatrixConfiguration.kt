/*
 * Holds the scan settings for the DataMatrix barcode format and converts them to and from JSON. A
 * JSON string goes through fromJson, which parses it into a JSON object, turns that into a map
 * with fromJsonObject, and passes the map to the secondary constructor. toJson writes the same
 * four keys back, plus a _type tag, and toJsonString renders that object as text.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatDataMatrixConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatTwoDConfigurationBase() {
    override val _type = "BarcodeFormatDataMatrixConfiguration"

    /**
     * An absent key falls back to the same default as the primary constructor. A key that is
     * present is cast directly, so a null or wrongly typed value throws rather than defaulting.
     * Any Number is accepted for minimumSizeScore, so an Int 2 becomes 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter"))  source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone"))  source["addAdditionalQuietZone"] as Boolean else false,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * The config argument is never read, so the output is the same for every configuration passed
     * in.
     */
    override fun toJson(@Suppress("unused") config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            // The _type tag lets a _type-switching factory, such as the four-state one, pick the
            // concrete class when the JSON is read back.
            put("_type", JsonPrimitive("BarcodeFormatDataMatrixConfiguration"))
            put("regexFilter", JsonPrimitive(regexFilter))
            put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
            put("gs1Handling", gs1Handling.toJson())
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): BarcodeFormatDataMatrixConfiguration {
            val json = Json.parseToJsonElement(jsonString).jsonObject
            return BarcodeFormatDataMatrixConfiguration(fromJsonObject(json))
        }

        fun default_() = BarcodeFormatDataMatrixConfiguration()
    }
}
