/*
 * Marks a variant of DocumentDataExtractorIntroImage with no fields and writes only its _type tag
 * to JSON. Parsing goes from text to JsonObject to map and then to the map constructor, which
 * drops the map, so no key in the input affects the result.
 */
package io.gallero.sdk.kmp.ui_v2.documentdata.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class DocumentDataIntroNoImage() : DocumentDataExtractorIntroImage() {
  constructor(source: Map<String, Any?>) : this()

  override val _type: String = "DocumentDataIntroNoImage"

  override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
    // The tag is the only key written, so it alone identifies this variant in the JSON.
    put("_type", JsonPrimitive("DocumentDataIntroNoImage"))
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
    fun fromJson(jsonString: String): DocumentDataIntroNoImage {
      val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
      return DocumentDataIntroNoImage(jsonObj.fromJsonObject())
    }

    /**
     * A default DocumentDataIntroNoImage
     *
     */
    fun default(): DocumentDataIntroNoImage = DocumentDataIntroNoImage()
  }
}
