package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * A data class that contains fullName of a field which value is suspicious.
 *
 * @property fieldFullName The full name of the field that has the suspicious value.
 * @property isSuspicious Indicates whether the field value is suspicious or not.
 */
data class FieldSuspiciousDataVerificationReport(val fieldFullName: String, val isSuspicious: Boolean) {

  /**
   * A missing key throws from getValue. A null or non-Boolean isSuspicious throws on its cast
   * rather than being read as false.
   */
  constructor(source: Map<String, Any?>) : this(
      source.getValue("fieldFullName") as String,
      source.getValue("isSuspicious") as Boolean,
  )

  /**
   * Converts the current instance of [FieldSuspiciousDataVerificationReport] to a [JsonObject] using
   * the provided configuration.
   *
   * @param config The configuration object that determines how the conversion is performed.
   * @return A [JsonObject] representation of the current instance.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
    // These key names are shared with the map constructor. Renaming one here alone breaks reading
    // toJson output back through fromJson.
    return buildJsonObject {
      put("fieldFullName", JsonPrimitive(fieldFullName))
      put("isSuspicious", JsonPrimitive(isSuspicious))
    }
  }

  /**
   * Converts the current instance of [FieldSuspiciousDataVerificationReport] to a JSON string using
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
     * Converts a JSON string to a [FieldSuspiciousDataVerificationReport] instance.
     *
     * @param jsonString The JSON string representation of a [FieldSuspiciousDataVerificationReport].
     * @return A [FieldSuspiciousDataVerificationReport] instance.
     */
    fun fromJson(jsonString: String): FieldSuspiciousDataVerificationReport {
      // Malformed JSON, or JSON whose top level is an array or primitive, throws here before any
      // field is read.
      return FieldSuspiciousDataVerificationReport(
          Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
      )
    }
  }
}
