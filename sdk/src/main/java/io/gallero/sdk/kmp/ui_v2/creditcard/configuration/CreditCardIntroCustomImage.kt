/*
 * Models an intro image loaded from a caller-supplied URI. It converts to and from a JSON object
 * that holds the "_type" tag and the "uri" string. toJsonString encodes the object built by
 * toJson, and fromJson goes the other way, so {"_type":"CreditCardIntroCustomImage","uri":"a.png"}
 * survives a round trip.
 */
package io.gallero.sdk.kmp.ui_v2.creditcard.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * As a data class, equality and hashCode depend on uri alone, because _type is declared in the
 * body and not in the constructor.
 */
data class CreditCardIntroCustomImage public constructor(
    public var uri: String
) : CreditCardScannerIntroImage() {
    override val _type: String = "CreditCardIntroCustomImage"

    /**
     * config is not read, so the output depends only on uri.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("CreditCardIntroCustomImage"))
        uri.let {
            put("uri", JsonPrimitive(it))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    public companion object {
        public fun fromJson(jsonString: String): CreditCardIntroCustomImage {
            return CreditCardIntroCustomImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }

    /**
     * getValue throws if "uri" is absent, and the cast throws if the value is null or not a
     * String.
     */
    public constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String
    )
}
