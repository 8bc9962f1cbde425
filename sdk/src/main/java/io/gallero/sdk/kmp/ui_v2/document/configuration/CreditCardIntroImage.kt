/*
 * Describes the credit card scanning intro image, which has no settings of its own. toJson emits
 * just the type tag, and parsing JSON builds the same empty instance whatever keys the object
 * holds.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Intro image configuration for the credit card scanning flow.
 */
public class CreditCardIntroImage : IntroImage {
    /**
     * Must stay equal to the literal written by toJson, which does not read this field, so the two
     * strings have to be kept in step by hand.
     */
    override val _type: String = "CreditCardIntroImage"

    public companion object {
        public fun fromJson(jsonString: String): CreditCardIntroImage =
            CreditCardIntroImage(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        public fun default(): CreditCardIntroImage = CreditCardIntroImage()
    }

    public constructor() : super()

    public constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JsonObject =
        buildJsonObject {
            put("_type", JsonPrimitive("CreditCardIntroImage"))
        }

    public fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}
