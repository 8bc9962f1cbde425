/*
 * Converts navigation bar modes to and from their JSON names.
 */
package io.gallero.sdk.compose.multiplatform.common

/**
 * Navigation bar appearance mode
 */
enum class NavigationBarMode {
  DARK,
  LIGHT,
  HIDDEN;

  fun toJson(): String = name

  companion object {
    /**
     * Any unmatched string throws IllegalArgumentException.
     */
    fun fromJson(json: String): NavigationBarMode = valueOf(json)
  }
}
