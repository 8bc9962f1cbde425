/*
 * Models the receipts variant of the intro image as a value whose JSON form holds only its _type
 * discriminator. toJson builds that object, toJsonString encodes it as text, and fromJson parses a
 * string, converts it with fromJsonObject and passes the resulting map to the secondary
 * constructor.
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
 * Subclass of [IntroImage] used on the introduction screen for receipts.
 *
 * @property _type type discriminator written to JSON
 */
class ReceiptsIntroImage() : IntroImage() {
    constructor(source: Map<String, Any?>) : this()

    override val _type: String = "ReceiptsIntroImage"

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(_type))
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Throws if the string is not valid JSON or its root is not an object, because jsonObject
        // accepts only an object element.
        fun fromJson(jsonString: String): ReceiptsIntroImage =
            ReceiptsIntroImage(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        fun default_(): ReceiptsIntroImage = ReceiptsIntroImage()
    }
}
