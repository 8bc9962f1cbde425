/*
 * Builds a tree of recognized documents from parsed JSON and writes it back out. fromJson parses a
 * string, turns the object into a map with fromJsonObject and hands it to the map constructor,
 * which descends into children through childrenOf. toJson walks the same tree the other way,
 * calling toJson on the type, the fields and the children. close releases the fields, the children
 * and the crop once.
 */
package io.gallero.sdk.kmp.genericdocument

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class GenericDocument(
  val type: GenericDocumentType,
  val fields: List<Field>,
  val children: List<GenericDocument>,
  val quad: List<PointF>,
  val quadInRoot: List<PointF>,
  val crop: ImageRef? = null,
  val confidence: Double = 0.0,
  val confidenceWeight: Double = 0.0
) : AutoCloseable {
  /**
   * Declared in the body rather than the constructor, so equals, hashCode and copy ignore it.
   */
  private var _closed: Boolean = false

  /**
   * getValue throws when type, fields, children, quad or quadInRoot is missing, while absent
   * optional keys take their defaults. A confidence key that is present but null fails the Number
   * cast. Each {x, y} map becomes a Float pair, so {x: 1, y: 2.5} gives PointF(1.0f, 2.5f).
   */
  constructor(source: Map<String, Any?>) : this(
    type = GenericDocumentType(source.getValue("type") as Map<String, Any?>),
    fields = (source.getValue("fields") as List<Any?>).map { Field(it as Map<String, Any?>) }.toList(),
    children = childrenOf(source.getValue("children") as List<Any?>),
    quad = (source.getValue("quad") as List<Any?>).map { (it as Map<String, Any?>).let { v -> PointF((v["x"] as Number).toFloat(), (v["y"] as Number).toFloat()) } }.toList(),
    quadInRoot = (source.getValue("quadInRoot") as List<Any?>).map { (it as Map<String, Any?>).let { v -> PointF((v["x"] as Number).toFloat(), (v["y"] as Number).toFloat()) } }.toList(),
    crop = if (source.containsKey("crop")) source["crop"]?.let { ImageRef.fromJson(it as Map<String, Any?>) } else null,
    confidence = if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0,
    confidenceWeight = if (source.containsKey("confidenceWeight")) (source["confidenceWeight"] as Number).toDouble() else 0.0
  )

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
    put("type", type.toJson(config))
    put("fields", buildJsonArray { for (v in fields) add(v.toJson(config)) })
    put("children", buildJsonArray { for (v in children) add(v.toJson(config)) })
    put("quad", buildJsonArray { for (v in quad) add(buildJsonObject { put("x", v.x); put("y", v.y) }) })
    put("quadInRoot", buildJsonArray { for (v in quadInRoot) add(buildJsonObject { put("x", v.x); put("y", v.y) }) })
    // With serializeImages off, the key is left out and reading it back gives a null crop. With it
    // on, a missing crop is still written, as JSON null.
    if (config.serializeImages) { put("crop", crop?.toJson(config.imageSerializationMode) ?: JsonNull) }
    put("confidence", JsonPrimitive(confidence))
    put("confidenceWeight", JsonPrimitive(confidenceWeight))
  }

  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

  /**
   * The flag is set only after every release returns, so if one throws, a later call runs them all
   * again.
   */
  override fun close() {
    if (_closed) return
    fields.forEach { it.close() }
    children.forEach { it.close() }
    crop?.close()
    _closed = true
  }

  companion object {
    /**
     * jsonObject throws IllegalArgumentException when the top-level JSON value is not an object.
     */
    fun fromJson(jsonString: String): GenericDocument = GenericDocument(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
  }
}

/**
 * The children of a document's JSON map. Kept out of the map constructor's call to this(...): a
 * GenericDocument created among that call's arguments keeps the class from loading in an
 * instrumenting class loader (Robolectric's).
 */
private fun childrenOf(source: List<Any?>): List<GenericDocument> =
  source.map { GenericDocument(it as Map<String, Any?>) }.toList()
