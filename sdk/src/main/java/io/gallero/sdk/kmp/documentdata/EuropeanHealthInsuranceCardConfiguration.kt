/*
 * Carries one optional filter, the expected issuing country, for health insurance card extraction.
 * It converts that filter to and from JSON tagged with a _type name. The map constructor is
 * lenient. toJson always writes both keys, so a null country round-trips as JSON null.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration for European health insurance card document data extraction.
 */
data class EuropeanHealthInsuranceCardConfiguration(
    /**
     * Optional expected issuing country. Defaults to null.
     */
    var expectedCountry: EuropeanHealthInsuranceCardIssuingCountry? = null,
) : DocumentDataExtractorConfigurationElement() {

    override val _type: String = "EuropeanHealthInsuranceCardConfiguration"

    /**
     * A missing key, a null value, a value that is not a string or an unknown country name all
     * give null, because runCatching swallows the cast and valueOf failures. For example,
     * "ATLANTIS" yields null instead of throwing.
     */
    constructor(source: Map<String, Any?>) : this(
        expectedCountry = if (source.containsKey("expectedCountry")) {
            runCatching {
                source["expectedCountry"]?.let { EuropeanHealthInsuranceCardIssuingCountry.fromJson(it as String) }
            }.getOrNull()
        } else {
            null
        },
    )

    /**
     * The config argument does not change the output.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("EuropeanHealthInsuranceCardConfiguration"))
            put("expectedCountry", expectedCountry?.toJson() ?: JsonNull)
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun default(): EuropeanHealthInsuranceCardConfiguration = EuropeanHealthInsuranceCardConfiguration()

        fun fromJson(jsonString: String): EuropeanHealthInsuranceCardConfiguration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return EuropeanHealthInsuranceCardConfiguration(jsonObject.fromJsonObject())
        }
    }
}
