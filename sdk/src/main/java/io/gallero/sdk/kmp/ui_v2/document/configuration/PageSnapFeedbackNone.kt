/*
 * Feedback mode with no settings. It serializes to an object that holds only its "_type" tag and
 * ignores every entry of the map it is built from, so fromJson accepts any JSON object.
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
 * Not a data class, so two instances compare equal only when they are the same object.
 */
public class PageSnapFeedbackNone() : PageSnapFeedbackMode() {

    override val _type: String = "PageSnapFeedbackNone"

    /**
     * source is never read, so any map, empty included, gives the same result.
     */
    public constructor(source: Map<String, Any?>) : this() {
    }

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            // The output is exactly {"_type":"PageSnapFeedbackNone"}; config has no effect.
            put("_type", JsonPrimitive("PageSnapFeedbackNone"))

        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        val jsonObj = this.toJson(config)
        return Json.encodeToString(JsonObject.serializer(), jsonObj)
    }

    public companion object {
        public fun fromJson(jsonString: String): PageSnapFeedbackNone {
            val jsonObj: JsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return PageSnapFeedbackNone(jsonObj.fromJsonObject())
        }

        public fun default(): PageSnapFeedbackNone = PageSnapFeedbackNone()
    }
}
