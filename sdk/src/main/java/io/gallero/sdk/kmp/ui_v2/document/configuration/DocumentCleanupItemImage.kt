/*
 * Closed base type for the cleanup item image. Its invoke operator turns a decoded map into the
 * matching subclass by reading the _type tag.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

sealed class DocumentCleanupItemImage {
  abstract val _type: String

  abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject

  companion object {
    /**
     * Calling DocumentCleanupItemImage(map) checks _type; a missing or unknown tag throws
     * IllegalArgumentException, so each new subclass needs its own branch here.
     */
    operator fun invoke(source: Map<String, Any?>): DocumentCleanupItemImage = when (source["_type"]) {
      "DocumentCleanupItemDefaultImage" -> DocumentCleanupItemDefaultImage(source)
      "DocumentCleanupItemCustomImage" -> DocumentCleanupItemCustomImage(source)
      else -> {
        throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
      }
    }

    fun documentCleanupItemDefaultImage(): DocumentCleanupItemDefaultImage = DocumentCleanupItemDefaultImage()

    fun documentCleanupItemCustomImage(uri: String): DocumentCleanupItemCustomImage = DocumentCleanupItemCustomImage(uri)

  }
}
