/*
 * Represents the two-sides card intro image, which carries no data beyond its type tag. toJson
 * always yields {"_type":"CreditCardIntroTwoSidesImage"} whatever config holds, and toJsonString
 * prints it compactly. fromJson accepts any JSON object, because the map constructor discards its
 * input and "_type" is never compared.
 */
package io.gallero.sdk.kmp.ui_v2.creditcard.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class CreditCardIntroTwoSidesImage public constructor(
) : CreditCardScannerIntroImage() {
    override val _type: String = "CreditCardIntroTwoSidesImage"

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("CreditCardIntroTwoSidesImage"))
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    public companion object {
        public fun fromJson(jsonString: String): CreditCardIntroTwoSidesImage {
            // Malformed text fails in parseToJsonElement; valid non-object JSON fails at
            // .jsonObject.
            return CreditCardIntroTwoSidesImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        /**
         * Returns a new object on every call; equality falls back to identity.
         */
        public fun `default`(): CreditCardIntroTwoSidesImage = CreditCardIntroTwoSidesImage()
    }

    public constructor(source: Map<String, Any?>) : this(
    )
}
