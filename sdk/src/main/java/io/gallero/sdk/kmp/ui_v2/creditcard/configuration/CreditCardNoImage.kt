/*
 * Stands for the choice of showing no intro image. This variant has no fields, so its JSON is only
 * {"_type":"CreditCardNoImage"}. Deserialising parses the text into an object, converts it to a
 * map and calls the map constructor, which reads nothing from the map.
 */
package io.gallero.sdk.kmp.ui_v2.creditcard.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class CreditCardNoImage public constructor(
) : CreditCardScannerIntroImage() {
    override val _type: String = "CreditCardNoImage"

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("CreditCardNoImage"))
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    public companion object {
        public fun fromJson(jsonString: String): CreditCardNoImage {
            // Throws for unparsable text or for JSON that is not an object; the keys inside an
            // object are never checked.
            return CreditCardNoImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        /**
         * Not a data class, so separate calls give instances that are not equal to each other.
         */
        public fun `default`(): CreditCardNoImage = CreditCardNoImage()
    }

    public constructor(source: Map<String, Any?>) : this(
    )
}
