package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.genericdocument.CommonFieldType
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * A data class that contains the full collection of a document field and the flag that indicates if this collection is (in)consistent.
 *
 * @property fieldType The [CommonFieldType] of the fields.
 * @property consistency Indicates whether the data is consistent.
 * @property fieldFullNames The full names of the fields that got the indicated value of [ValueConsistency].
 */
data class FieldConsistencyVerificationReport(
  val fieldType: CommonFieldType,
  val consistency: ValueConsistency,
  val fieldFullNames: List<String>,
) {

  /**
   * Every key is required. A missing key throws from getValue, and a null or wrongly typed value
   * throws on its cast. A null entry in fieldFullNames also fails its cast, so the list never
   * holds nulls.
   */
  constructor(source: Map<String, Any?>) : this(
      CommonFieldType.fromJson(source.getValue("fieldType") as String),
      ValueConsistency.fromJson(source.getValue("consistency") as String),
      (source.getValue("fieldFullNames") as List<Any?>).map { it as String }.toList(),
  )

  /**
   * Converts the current instance of [FieldConsistencyVerificationReport] to a [JsonObject] using
   * the provided configuration.
   *
   * @param config The configuration object that determines how the conversion is performed.
   * @return A [JsonObject] representation of the current instance.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
    // These keys must match the ones the map constructor reads, or fromJson can no longer read
    // back what toJson writes.
    return buildJsonObject {
      put("fieldType", fieldType.toJson())
      put("consistency", consistency.toJson())
      // Names are written in list order, and an empty list becomes an empty JSON array.
      put("fieldFullNames", buildJsonArray { fieldFullNames.forEach { add(JsonPrimitive(it)) } })
    }
  }

  /**
   * Converts the current instance of [FieldConsistencyVerificationReport] to a JSON string using
   * the provided configuration.
   *
   * @param config The configuration object that determines how the conversion is performed.
   * @return A JSON string representation of the current instance.
   */
  fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
    return Json.encodeToString(JsonObject.serializer(), toJson(config))
  }

  companion object {

    /**
     * Converts a JSON string to a [FieldConsistencyVerificationReport] instance.
     *
     * @param jsonString The JSON string representation of a [FieldConsistencyVerificationReport].
     * @return A [FieldConsistencyVerificationReport] instance.
     */
    fun fromJson(jsonString: String): FieldConsistencyVerificationReport {
      return FieldConsistencyVerificationReport(
          Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
      )
    }
  }
}
