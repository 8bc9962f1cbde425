/*
 * Holds four color-document settings for a parametric filter and converts them to and from JSON.
 * fromJson parses the text, fromJsonObject turns it into a map, and the map constructor reads each
 * setting. toJson writes a flat object with a "_type" tag and the four values, and toJsonString
 * encodes that object as text.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Color document filter (Gallero SDK)
 *
 * Use this class to enhance color document.
 * 
 */
data class ColorDocumentFilter(
    var contrastEnhancement: Double = 0.5,
    var colorEnhancement: Double = 0.5,
    var paperWhitening: Double = 1.0,
    var paperWhiteningBias: Int = 0,
) : ParametricFilter() {
    override val _type: String = "ColorDocumentFilter"
    
    /**
     * Each key is checked on its own, so missing keys take the primary constructor's defaults
     * (0.5, 0.5, 1.0, 0). A present key whose value is null or not a Number fails the cast.
     */
    constructor(source: Map<String, Any?>) : this(
        contrastEnhancement = if (source.containsKey("contrastEnhancement")) (source["contrastEnhancement"] as Number).toDouble() else 0.5,
        colorEnhancement = if (source.containsKey("colorEnhancement")) (source["colorEnhancement"] as Number).toDouble() else 0.5,
        paperWhitening = if (source.containsKey("paperWhitening")) (source["paperWhitening"] as Number).toDouble() else 1.0,
        paperWhiteningBias = if (source.containsKey("paperWhiteningBias")) (source["paperWhiteningBias"] as Number).toInt() else 0
    )
    
    companion object {
        /**
         * Construct from JSON
         */
        fun fromJson(jsonString: String): ColorDocumentFilter {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            val source = fromJsonObject(jsonObject)
            // Extra keys in the JSON, including "_type", are not checked.
            return ColorDocumentFilter(source)
        }

        /**
         * Create default instance with default values
         */
        fun default(): ColorDocumentFilter {
            return ColorDocumentFilter()
        }
    }

    /**
     * Convert to JSON object
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive(_type))
            put("contrastEnhancement", JsonPrimitive(contrastEnhancement))
            put("colorEnhancement", JsonPrimitive(colorEnhancement))
            put("paperWhitening", JsonPrimitive(paperWhitening))
            // The bias is written as an integer, while the other three values are written as
            // doubles.
            put("paperWhiteningBias", JsonPrimitive(paperWhiteningBias))
        }
    }

    /**
     * Convert to JSON string
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        val jsonObject = toJson(config)
        // With default values this gives
        // {"_type":"ColorDocumentFilter","contrastEnhancement":0.5,"colorEnhancement":0.5,"paperWhitening":1.0,"paperWhiteningBias":0}.
        return Json.encodeToString(JsonObject.serializer(), jsonObject)
    }
}
