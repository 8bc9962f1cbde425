/*
 * Carries one URI string as a variant of DocumentDataExtractorIntroImage and moves it to and from
 * JSON. fromJson parses text into a JsonObject, turns it into a map with fromJsonObject, and
 * passes that map to the secondary constructor. That constructor reads only the uri key, so any
 * extra keys, _type included, are ignored.
 */
package io.gallero.sdk.kmp.ui_v2.documentdata.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentDataIntroCustomImage(var uri: String) : DocumentDataExtractorIntroImage() {
  /**
   * getValue throws if uri is absent, and the cast fails if its value is null or not a String.
   */
  constructor(source: Map<String, Any?>) : this(
    uri = source.getValue("uri").let { it as String }
  )

  override val _type: String = "DocumentDataIntroCustomImage"

  override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
    put("_type", JsonPrimitive("DocumentDataIntroCustomImage"))
    put("uri", JsonPrimitive(uri))
  }

  /**
   * Serialize this object to JSON as String.
   *
   */
  fun toJsonString(
    config: ToJsonConfiguration
  ): String = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

  companion object {
    /**
     * Parse JSON data into an instance of this class.
     *
     */
    fun fromJson(jsonString: String): DocumentDataIntroCustomImage {
      val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
      return DocumentDataIntroCustomImage(jsonObj.fromJsonObject())
    }
  }
}
