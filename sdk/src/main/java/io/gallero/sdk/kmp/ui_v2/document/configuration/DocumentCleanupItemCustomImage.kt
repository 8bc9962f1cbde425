/*
 * Holds one image URI as the custom variant of the cleanup item image, and converts it to and from
 * JSON. toJson writes the _type tag plus uri, toJsonString encodes that object as text, and
 * fromJson parses a string into a map that it passes to the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentCleanupItemCustomImage(
  var uri: String,
) : DocumentCleanupItemImage() {
  override val _type: String = "DocumentCleanupItemCustomImage"

  /**
   * Fails if the map has no uri entry or if that entry is not a String.
   */
  constructor(source: Map<String, Any?>) : this(source.getValue("uri") as String)

  override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
    put("_type", JsonPrimitive(_type))
    put("uri", JsonPrimitive(uri))
  }

  fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

  companion object {
    fun fromJson(jsonString: String): DocumentCleanupItemCustomImage = DocumentCleanupItemCustomImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

  }
}
