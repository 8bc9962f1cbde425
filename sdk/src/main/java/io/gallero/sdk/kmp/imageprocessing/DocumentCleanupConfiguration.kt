/*
 * Holds document cleanup limits (whether text is kept, undo/redo depth, cleanup resolution and
 * mask bounding-box area) and converts them to and from JSON. Unlike CustomBinarizationFilter, it
 * writes no "_type" key, so its JSON carries only the four fields.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentCleanupConfiguration(
  var keepText: Boolean = true,
  var maxUndoRedoStackSize: Int = 3,
  var maxCleanupResolution: Int = 0,
  var maxMaskBoundingBoxArea: Int = 600000
) {
  /**
   * An absent key yields the primary default. A present key must hold a Boolean for keepText or
   * any Number for the others, or the cast throws. Integer fields truncate, so 2.9 for
   * maxUndoRedoStackSize becomes 2.
   */
  constructor(source: Map<String, Any?>) : this(
    keepText = if (source.containsKey("keepText")) source["keepText"] as Boolean else true,
    maxUndoRedoStackSize = if (source.containsKey("maxUndoRedoStackSize")) (source["maxUndoRedoStackSize"] as Number).toInt() else 3,
    maxCleanupResolution = if (source.containsKey("maxCleanupResolution")) (source["maxCleanupResolution"] as Number).toInt() else 0,
    maxMaskBoundingBoxArea = if (source.containsKey("maxMaskBoundingBoxArea")) (source["maxMaskBoundingBoxArea"] as Number).toInt() else 600000
  )

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
    put("keepText", JsonPrimitive(keepText))
    put("maxUndoRedoStackSize", JsonPrimitive(maxUndoRedoStackSize))
    put("maxCleanupResolution", JsonPrimitive(maxCleanupResolution))
    put("maxMaskBoundingBoxArea", JsonPrimitive(maxMaskBoundingBoxArea))
  }

  /**
   * Encodes the object built by toJson, so the text has exactly the four keys written there.
   */
  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

  companion object {
    // The string's top level must be a JSON object, or parsing throws. The resulting map then goes
    // through the map constructor.
    fun fromJson(jsonString: String): DocumentCleanupConfiguration = DocumentCleanupConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

    fun default_(): DocumentCleanupConfiguration = DocumentCleanupConfiguration()
  }
}
