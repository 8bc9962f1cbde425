/*
 * Holds a document detection result with an optional cropped image, converts both to and from
 * JSON, and releases the image on close. fromJson turns parsed JSON into a map for the secondary
 * constructor; toJson writes the image only when the configuration enables image serialization.
 */
package io.gallero.sdk.kmp.documentscanner

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Result of the document detection & perspective correction.
 */
public data class DocumentScanningResult(
  /**
   * Detection result for the given input image.
   */
  public val detectionResult: DocumentDetectionResult,
  /**
   * Cropped image, or null.
   */
  public val croppedImage: ImageRef? = null
) : AutoCloseable {
  /**
   * Declared outside the primary constructor, so it is left out of equals, hashCode and copy.
   */
  private var _closed: Boolean = false

  /**
   * A missing "detectionResult" makes getValue throw; a missing or null "croppedImage" gives null.
   */
  public constructor(source: Map<String, Any?>) : this(
    detectionResult = DocumentDetectionResult((source.getValue("detectionResult") as Map<String, Any?>)),
    croppedImage = if (source.containsKey("croppedImage")) (source["croppedImage"]?.let { ImageRef.Companion.fromJson(it as Map<String, Any?>) }) else null,
  )

  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
    put("detectionResult", detectionResult.toJson(config))
    // Include the image only if serializeImages is enabled.
    if (config.serializeImages) {
      //  For croppedImage, use imageSerializationMode as usual.
      croppedImage?.let { put("croppedImage", it.toJson(config.imageSerializationMode)) } ?: put("croppedImage", JsonNull)
    }
  }

  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(toJson(config))

  public override fun close() {
    if (_closed) return
    
    croppedImage?.close()

    // Set only after the image closes, so if that close throws, a later close tries again.
    _closed = true
  }

  public companion object {
    public fun fromJson(jsonString: String): DocumentScanningResult {
      val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
      val map = fromJsonObject(jsonObject)
      return DocumentScanningResult(map)
    }
  }
}
