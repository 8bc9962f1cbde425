/*
 * Lists the outcomes of a data extraction and maps them to and from JSON strings. fromJson renames
 * three engine names and passes others to valueOf, which throws IllegalArgumentException on
 * unknown text; toJson writes the enum name, so "SUCCESS" reads as OK and writes back as "OK".
 */
package io.gallero.sdk.kmp.documentdata

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentDataExtractionStatus {
  OK,
  OK_BUT_LOW_CONFIDENCE_RESULTS,
  OK_BUT_INVALID_DOCUMENT,
  SCANNING_IN_PROGRESS,
  SCANNING_IN_PROGRESS_STILL_FOCUSING,
  ERROR_NOTHING_FOUND,
  ERROR_BAD_CROP,
  ERROR_UNKNOWN_DOCUMENT,
  ERROR_UNACCEPTABLE_DOCUMENT;

  companion object {
    fun fromJson(json: String): DocumentDataExtractionStatus {
      // The engine's extractor reports three of these under its own names.
      return when (json) {
        "SUCCESS" -> OK
        "INCOMPLETE_VALIDATION" -> OK_BUT_INVALID_DOCUMENT
        "ERROR_STILL_FOCUSSING" -> SCANNING_IN_PROGRESS_STILL_FOCUSING
        else -> DocumentDataExtractionStatus.valueOf(json)
      }
    }
  }

  fun toJson(): JsonPrimitive {
    return JsonPrimitive(this.name)
  }
}
