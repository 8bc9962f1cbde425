/*
 * Holds the outcome of a check scan and converts it to and from JSON. The outcome is a
 * magnetic-ink-strip status, the recognized check document, the document detection result and an
 * optional cropped image. fromJson parses text into a map through fromJsonObject and passes that
 * map to the map constructor. toJson builds a JsonObject, and toJsonString encodes it to text.
 * close releases the check document and the cropped image, but leaves the detection result open.
 */
package io.gallero.sdk.kmp.check

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentDetectionResult
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * When no status is given, it falls back to ERROR_NOTHING_FOUND, both here and in the map
 * constructor.
 */
data class CheckScanningResult(
    val status: CheckMagneticInkStripScanningStatus = CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,
    val check: GenericDocument?,
    val documentDetectionResult: DocumentDetectionResult?,

    /**
     * Cropped image of the check document.
     */
    val croppedImage: ImageRef? = null,
) : AutoCloseable {

    // "check" and "documentDetectionResult" must be present in the map, "status" and "croppedImage" may be omitted
    constructor(source: Map<String, Any?>) : this(
        status = if (source.containsKey("status")) CheckMagneticInkStripScanningStatus.fromJson(source["status"] as String) else CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,
        check = if (source.getValue("check") != null) GenericDocument(source.getValue("check") as Map<String, Any?>) else null,
        documentDetectionResult = if (source.getValue("documentDetectionResult") != null) DocumentDetectionResult(source.getValue("documentDetectionResult") as Map<String, Any?>) else null,
        croppedImage = if (source.containsKey("croppedImage") && source["croppedImage"] != null) ImageRef.fromJson(source["croppedImage"] as Map<String, Any?>) else null,
    )

    private var _closed = false
    /**
     * The _closed flag makes any later call return at once, so this method closes each resource at
     * most once.
     */
    override fun close() {
        if (_closed) return

        check?.close()
        croppedImage?.close()

        _closed = true
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("status", status.toJson())
        // Null fields are written as JsonNull rather than left out. The map constructor reads
        // check and documentDetectionResult with getValue, which throws when a key is missing.
        put("check", check?.toJson(config) ?: JsonNull)
        put("documentDetectionResult", documentDetectionResult?.toJson(config) ?: JsonNull)
        // When serializeImages is false, the croppedImage key is left out entirely, and parsing
        // the result back gives a null image.
        if(config.serializeImages) {
            put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JsonNull)
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }


    companion object {
        fun fromJson(jsonString: String): CheckScanningResult {
            return CheckScanningResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }

}
