/*
 * Enumerates page binarization settings by name. fromJson throws IllegalArgumentException for any
 * string that does not exactly match a constant name.
 */
package io.gallero.sdk.kmp.imageprocessing

import kotlinx.serialization.json.JsonPrimitive

enum class PageBinarization {
  DISABLED,
  ENABLED,
  ENABLED_IF_BINARIZATION_FILTER_SET;
  
  fun toJson(): JsonPrimitive = JsonPrimitive(name)
  
  companion object {
    fun fromJson(json: String): PageBinarization {
      return valueOf(json)
    }
  }
}
