package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Set up the glare detection in the document_data_extraction.
 *
 * @property glareDetectionThreshold glare detection threshold.
 * Default values is 0.5.
 */
public data class GlareDetectionConfiguration public constructor(
    var glareDetectionThreshold: Double = 0.5,
) : io.gallero.sdk.kmp.documentdata.DocumentDataExtractorConfigurationElement() {
    override val _type: String = "GlareDetectionConfiguration"

    /**
     * A missing key falls back to 0.5, the same as the property default. The value is read as
     * Number, so an integer in JSON is accepted: 1 becomes 1.0. A key present with null throws.
     */
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "USELESS_CAST")
    public constructor(source: Map<String, Any?>) : this(
        glareDetectionThreshold = if (source.containsKey("glareDetectionThreshold")) (source["glareDetectionThreshold"] as Number).toDouble() else 0.5,
    )


    /**
     * JSON encode this object
     */
    public override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        // Tags which subclass of DocumentDataExtractorConfigurationElement this is. It must equal
        // _type.
        put("_type", JsonPrimitive("GlareDetectionConfiguration"))
        put("glareDetectionThreshold", JsonPrimitive(glareDetectionThreshold))
    }

    /**
     * @returns a JSON encoded String
     */
    public fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    public companion object {
        // The map constructor does not read "_type", so input tagged for another type is not
        // rejected here.
        public fun fromJson(jsonString: String): GlareDetectionConfiguration = GlareDetectionConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        /**
         * Creates default configuration
         */
        public fun default(): GlareDetectionConfiguration = GlareDetectionConfiguration()
    }
}
