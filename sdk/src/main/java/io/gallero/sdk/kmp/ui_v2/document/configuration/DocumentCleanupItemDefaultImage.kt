/*
 * Represents the default image variant, which carries no data, so its JSON holds only the _type
 * tag. fromJson still parses the string into a map, but the map constructor ignores it and builds
 * the same empty instance.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class DocumentCleanupItemDefaultImage() : DocumentCleanupItemImage() {
  override val _type: String = "DocumentCleanupItemDefaultImage"

  /**
   * Any map is accepted here, including one with no _type entry or with another variant's tag.
   */
  @Suppress("UNUSED_PARAMETER")
  constructor(source: Map<String, Any?>) : this()

  override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
    put("_type", JsonPrimitive(_type))
  }

  fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

  companion object {
    fun fromJson(jsonString: String): DocumentCleanupItemDefaultImage = DocumentCleanupItemDefaultImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    fun default_(): DocumentCleanupItemDefaultImage = DocumentCleanupItemDefaultImage()

  }
}
