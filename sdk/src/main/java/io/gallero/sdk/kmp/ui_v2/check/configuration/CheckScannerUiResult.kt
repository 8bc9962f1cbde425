package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Represents the result of the check scanner UI.
 */
public data class CheckScannerUiResult(
    /** Status of the magnetic ink strip scanning. */
    val recognitionStatus: CheckMagneticInkStripScanningStatus,
    /** Cropped image of the check, if any. */
    val croppedImage: ImageRef?,
    /** Scanned check document, if any. */
    val check: GenericDocument?,
) : AutoCloseable {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode and copy ignore it; a
     * copy starts unclosed and shares the same image and document.
     */
    private var _closed: Boolean = false

    /**
     * Parses source into [CheckScannerUiResult].
     *
     * @param source map to parse.
     */
    public constructor(source: Map<String, Any?>) : this(
        recognitionStatus =
            CheckMagneticInkStripScanningStatus.fromJson(
                source.getValue("recognitionStatus") as String
            ),
        croppedImage =
            if (source["croppedImage"] == null) {
                null
            } else {
                // An absent croppedImage key is read the same as a null value, so this branch is
                // reached only when the key is present.
                ImageRef.fromJson(source.getValue("croppedImage") as Map<String, Any?>)
            },
        check =
            if (source.getValue("check") == null) {
                null
            } else {
                GenericDocument(source.getValue("check") as Map<String, Any?>)
            },
    )

    public override fun close() {
        // Makes close idempotent: a second call returns without closing the image or document
        // again.
        if (_closed) return
        // The flag is set only after both closes; if one throws, it stays false and a later close
        // retries both.
        croppedImage?.close()
        check?.close()
        _closed = true
    }

    public companion object {
        /**
         * Parses source into [CheckScannerUiResult].
         *
         * @param jsonString string to parse.
         *
         * @return parsed object.
         */
        public fun fromJson(jsonString: String): CheckScannerUiResult = CheckScannerUiResult(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    /**
     * Serializes this object to a JSON object.
     *
     * @return JSON object.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("recognitionStatus", this@CheckScannerUiResult.recognitionStatus.toJson())
        // With serializeImages off, the croppedImage key is left out entirely; the map
        // constructor reads that as a null image.
        if (config.serializeImages) {
            put("croppedImage", this@CheckScannerUiResult.croppedImage?.toJson(config.imageSerializationMode) ?: JsonNull)
        }
        put("check", this@CheckScannerUiResult.check?.toJson(config) ?: JsonNull)
    }

    /**
     * Serializes this object to a JSON string.
     *
     * @return JSON string.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
