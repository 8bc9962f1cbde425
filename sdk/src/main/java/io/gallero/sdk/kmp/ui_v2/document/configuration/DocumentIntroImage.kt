/*
 * Marks the built-in document intro image, an IntroImage variant with no settings of its own. Its
 * JSON form holds only the "DocumentIntroImage" tag. The map constructor ignores its source, so
 * fromJson yields a plain instance for any JSON object.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class DocumentIntroImage() : IntroImage() {

    override val _type: String = "DocumentIntroImage"

    /**
     * No key of source is read, so extra or missing keys make no difference.
     */
    constructor(source: Map<String, Any?>) : this(
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("DocumentIntroImage"))
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String): DocumentIntroImage {
            return DocumentIntroImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        fun default(): DocumentIntroImage {
            return DocumentIntroImage()
        }
    }
}
