/*
 * Holds PDF metadata strings and moves them between JSON text, a key-value map and a JsonObject.
 * fromJson parses the text, passes the object through fromJsonObject and hands the result to the
 * map constructor, while toJson writes all five fields back. The map constructor uses the same
 * defaults as the primary one, so a missing key gives the same value as an omitted argument.
 */
package io.gallero.sdk.kmp.pdfgeneration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class PdfAttributes(
    var author: String = "Created with Gallero SDK",
    var creator: String = "",
    var title: String = "",
    var subject: String = "",
    var keywords: String = ""
) {

    companion object {
        fun default() = PdfAttributes()

        fun fromJson(jsonString: String): PdfAttributes {
            return PdfAttributes(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }

    /**
     * A key that is present but holds null or a non-String value fails the cast and throws instead
     * of falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        author = if (source.containsKey("author")) source["author"] as String else "Created with Gallero SDK",
        creator = if (source.containsKey("creator")) source["creator"] as String else "",
        title = if (source.containsKey("title")) source["title"] as String else "",
        subject = if (source.containsKey("subject")) source["subject"] as String else "",
        keywords = if (source.containsKey("keywords")) source["keywords"] as String else ""
    )



    /**
     * All five fields are written even when empty, so the output always has the same keys.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("author", JsonPrimitive(author))
            put("creator", JsonPrimitive(creator))
            put("title", JsonPrimitive(title))
            put("subject", JsonPrimitive(subject))
            put("keywords", JsonPrimitive(keywords))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Compact output from the default Json instance, with keys in the order toJson adds them.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}
