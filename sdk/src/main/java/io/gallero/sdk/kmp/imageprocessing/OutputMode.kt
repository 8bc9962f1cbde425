/*
 * Enumerates output modes and maps each to and from its constant name as JSON.
 */
package io.gallero.sdk.kmp.imageprocessing

import kotlinx.serialization.json.JsonPrimitive

enum class OutputMode {
  BINARY,
  ANTIALIASED;
  
  fun toJson(): JsonPrimitive = JsonPrimitive(name)
  
  companion object {
    fun fromJson(json: String): OutputMode {
      return valueOf(json)
    }
  }
}
