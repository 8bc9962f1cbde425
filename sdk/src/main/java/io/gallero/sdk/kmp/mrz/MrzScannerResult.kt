/*
 * Holds the outcome of one MRZ scan and converts it to and from JSON. fromJson parses a string
 * into a JsonObject, passes it through fromJsonObject and hands the resulting map to the map
 * constructor, while toJson writes the same three keys back. close releases the nested document,
 * and the _closed flag keeps later calls from doing so again.
 */
package io.gallero.sdk.kmp.mrz

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Result of an MRZ scan.
 *
 * @param success
 * @param rawMRZ
 * @param document
 */
data class MrzScannerResult(

  val success: Boolean = false,

  val rawMRZ: String,

  val document: GenericDocument?
) : AutoCloseable {

  /**
   * Set only by close, so repeated close calls skip the document.
   */
  private var _closed = false

  /**
   * Convenience constructor based on a map of values.
   */
  constructor(source: Map<String, Any?>) : this(
          if (source.containsKey("success"))
            source["success"] as Boolean
          else
            false,
          source.getValue("rawMRZ") as String,
          if (source.getValue("document") != null)
            GenericDocument(source.getValue("document") as Map<String, Any?>)
          else
            null
  )

  /**
   * Returns a JSON object with properties that represent the current
   * MRZScannerResult instance.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
    return buildJsonObject {
      put("success", JsonPrimitive(success))
      put("rawMRZ", JsonPrimitive(rawMRZ))
      // A missing document is written as an explicit JSON null, so getValue("document") in the map
      // constructor still finds the key when the output is read back.
      put("document", document?.toJson(config) ?: JsonNull)
    }
  }

  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()) = Json.encodeToString<JsonObject>(toJson(config))

  override fun close() {
    if (_closed) {
      return
    }
    document?.close()
    _closed = true
  }

  companion object {

    fun fromJson(jsonString: String): MrzScannerResult {
      // Throws if the parsed JSON is not an object.
      return MrzScannerResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
  }
}
