package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class ColorDocumentShadowRemovalFilter(var contrastEnhancement: Double = 0.5, var colorEnhancement: Double = 0.5, var paperSaturation: Double = 0.5, var paperLightness: Double = 0.5) : ParametricFilter() {
    override val _type: String = "ColorDocumentShadowRemovalFilter"
    
    // Builds the filter from a deserialized JSON map; missing keys fall back to the defaults
    constructor(source: Map<String, Any?>) : this(
        contrastEnhancement = if (source.containsKey("contrastEnhancement")) (source["contrastEnhancement"] as Number).toDouble() else 0.5,
        colorEnhancement = if (source.containsKey("colorEnhancement")) (source["colorEnhancement"] as Number).toDouble() else 0.5,
        paperSaturation = if (source.containsKey("paperSaturation")) (source["paperSaturation"] as Number).toDouble() else 0.5,
        paperLightness = if (source.containsKey("paperLightness")) (source["paperLightness"] as Number).toDouble() else 0.5,
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("ColorDocumentShadowRemovalFilter"))
        put("contrastEnhancement", JsonPrimitive(contrastEnhancement))
        put("colorEnhancement", JsonPrimitive(colorEnhancement))
        put("paperSaturation", JsonPrimitive(paperSaturation))
        put("paperLightness", JsonPrimitive(paperLightness))
    }

    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))


    companion object {
        fun fromJson(jsonString: String): ColorDocumentShadowRemovalFilter {
            // Throws on malformed text, and the jsonObject access below throws if the root is an
            // array or a primitive rather than an object.
            val element = Json.parseToJsonElement(jsonString)
            val json: Map<String, Any?> = fromJsonObject(element.jsonObject)
            return ColorDocumentShadowRemovalFilter(json)
        }

        // Returns a new instance on each call, so changing its var properties leaves later
        // defaults at 0.5.
        fun default(): ColorDocumentShadowRemovalFilter {
            return ColorDocumentShadowRemovalFilter()
        }
    }
}
