package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * A data class that contains fullName of a field which value is invalid.
 *
 * @property fieldFullName The full name of the field that has the invalid value.
 * @property isInvalid Indicates whether the field value is valid or invalid.
 */
data class FieldInvalidDataVerificationReport(val fieldFullName: String, val isInvalid: Boolean) {

  /**
   * Both keys are required. A missing key throws from getValue, and a null or non-Boolean
   * isInvalid throws on its cast instead of defaulting to false.
   */
  constructor(source: Map<String, Any?>) : this(
      source.getValue("fieldFullName") as String,
      source.getValue("isInvalid") as Boolean,
  )

  /**
   * Converts the current instance of [FieldInvalidDataVerificationReport] to a [JsonObject] using
   * the provided configuration.
   *
   * @param config The configuration object that determines how the conversion is performed.
   * @return A [JsonObject] representation of the current instance.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
    // These keys must stay identical to the ones the map constructor reads, so that toJson output
    // can be passed back to fromJson.
    return buildJsonObject {
      put("fieldFullName", JsonPrimitive(fieldFullName))
      put("isInvalid", JsonPrimitive(isInvalid))
    }
  }

  /**
   * Converts the current instance of [FieldInvalidDataVerificationReport] to a JSON string using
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
     * Converts a JSON string to a [FieldInvalidDataVerificationReport] instance.
     *
     * @param jsonString The JSON string representation of a [FieldInvalidDataVerificationReport].
     * @return A [FieldInvalidDataVerificationReport] instance.
     */
    fun fromJson(jsonString: String): FieldInvalidDataVerificationReport {
      // Parsing throws on malformed JSON, or when the top level is not an object, before the
      // constructor runs.
      return FieldInvalidDataVerificationReport(
          Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
      )
    }
  }
}
