/*
 * Carries the result of a cleanup step for one page of one document, with an optional error text,
 * and converts it to and from JSON.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentCleanupUiResult(
  val documentUuid: String,
  val pageUuid: String,
  val errorMessage: String? = null
) {

    /**
     * getValue throws when either id key is missing. errorMessage becomes null when its key is
     * absent or its value is null. A non-null value must be a String or the cast fails.
     */
    constructor(
      source: Map<String, Any?>
    ) :
      this(
        source.getValue("documentUuid") as String,
        source.getValue("pageUuid") as String,
        source["errorMessage"]?.let{ it as String }
      )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
      return buildJsonObject {
          put("documentUuid", JsonPrimitive(documentUuid))
          put("pageUuid", JsonPrimitive(pageUuid))
          // A null message is written as JSON null, not left out, so the key is always present in
          // the output.
          put("errorMessage", errorMessage?.let { JsonPrimitive(it) } ?: JsonNull)
      }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {

        fun fromJson(jsonString: String): DocumentCleanupUiResult {
            val json = Json.parseToJsonElement(jsonString).jsonObject
            return DocumentCleanupUiResult(fromJsonObject(json))
        }
    }
}
