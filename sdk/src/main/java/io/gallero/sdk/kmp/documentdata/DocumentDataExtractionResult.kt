/*
 * Holds the outcome of one document data extraction (status, optional recognized document,
 * detection result, optional cropped image) and converts it to and from JSON. The map constructor
 * reads a decoded JSON object, and fromJson parses a string into that map first. toJson mirrors
 * the same keys. close releases the document and image this result holds.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentDetectionResult
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentDataExtractionResult(
    val status: DocumentDataExtractionStatus,
    val document: GenericDocument?,
    val documentDetectionResult: DocumentDetectionResult,
    val croppedImage: ImageRef? = null
) : AutoCloseable {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    private var _closed: Boolean= false

    /**
     * getValue throws NoSuchElementException if status, document or documentDetectionResult is
     * missing; a null document becomes null, while a null status or detection result fails its
     * cast.
     */
    constructor(source: Map<String, Any?>) : this(
        status = DocumentDataExtractionStatus.fromJson(source.getValue("status") as String),
        document = source.getValue("document").let { if (it != null) GenericDocument(it as Map<String, Any?>) else null },
        documentDetectionResult = DocumentDetectionResult(source.getValue("documentDetectionResult") as Map<String, Any?>),
        croppedImage = if(source.containsKey("croppedImage"))
            (
              if(source["croppedImage"] != null) (
                ImageRef.fromJson(source["croppedImage"] as Map<String, Any?>)
              ) else null
            )
        else null
    )

    companion object {
        fun fromJson(jsonString: String) = DocumentDataExtractionResult(fromJsonObject(kotlinx.serialization.json.Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * With serializeImages false the croppedImage key is left out rather than written as null, so
     * reading that output back yields a null image.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
      return buildJsonObject { val dsl = this
      dsl.put("status", this@DocumentDataExtractionResult.status.toJson())
      dsl.put(
        "document",
        document?.toJson(config) ?: JsonNull
      )
      dsl.put(
        "documentDetectionResult",
        documentDetectionResult.toJson(config)
      )
      if(config.serializeImages) {
          dsl.put(
          "croppedImage",
          croppedImage?.toJson(config.imageSerializationMode) ?: JsonNull
          )
      }
      }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) : String {
        return kotlinx.serialization.json.Json.encodeToString(kotlinx.serialization.json.JsonObject.serializer(), this.toJson(config))
    }

    /**
     * Closes the document and the cropped image once.
     */
    override fun close() {
        if(_closed) { return }
        document?.close()

        croppedImage?.close()

        // Set only after both closes return, so if one throws, a later call tries again.
        _closed = true
    }
}
