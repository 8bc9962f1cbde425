package io.gallero.sdk.check

import kotlin.jvm.JvmStatic

/** This type specifies the status of the check recognition response. */
enum class CheckRecognitionStatus {

  /**
   * All data were successfully recognized.
   */
  SUCCESS,

  /**
   * Some data failed validation.
   */
  VALIDATION_FAILED,

  /**
   * Unexpected error during recognition.
   */
  FAIL;

  fun toJson(): String {
    // The constant name is the JSON form, so renaming a constant changes serialized output.
    return name
  }

  companion object {
    @JvmStatic
    fun fromJson(json: String): CheckRecognitionStatus {
      // Exact, case-sensitive name match; any other string throws IllegalArgumentException.
      return valueOf(json)
    }
  }
}
