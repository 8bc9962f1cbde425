/*
 * Serializes image formats to and from their enum names.
 */
package io.gallero.sdk.compose.multiplatform.common

/**
 * Image format
 */
enum class ImageFormat {
  JPG,
  PNG;

  fun toJson(): String = name

  companion object {
    /**
     * Unknown or wrongly cased names throw IllegalArgumentException.
     */
    fun fromJson(value: String): ImageFormat = valueOf(value)
  }
}
