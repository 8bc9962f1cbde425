/*
 * Wraps the optional image produced by straightening and owns it, so closing the result closes
 * that image. JSON text is parsed into a map and passed to the secondary constructor. Serializing
 * includes the image only when the configuration enables image serialization, using the configured
 * image mode.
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

data class DocumentStraighteningResult(
    val straightenedImage: ImageRef? = null
):AutoCloseable{

    companion object {
        private fun parseImage(source: Map<String, Any?>): ImageRef? =
            if ("straightenedImage" in source)
                /**
                 * A missing key and a key mapped to null both give a null image.
                 */
                if (source["straightenedImage"] != null)
                ImageRef.fromJson(source["straightenedImage"] as Map<String, Any?>)
                else null
            else null

        fun fromJson(jsonString: String): DocumentStraighteningResult =
            DocumentStraighteningResult(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        fun default_(): DocumentStraighteningResult = DocumentStraighteningResult()
    }

    constructor(source: Map<String, Any?>) : this(
        parseImage(source)
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default_()
    ): JsonObject = buildJsonObject {
        // With image serialization off, the object is empty, so parsing it back yields no image.
        if (config.serializeImages){
            put("straightenedImage", if (straightenedImage != null) straightenedImage.toJson(config.imageSerializationMode) else JsonNull)
        }
    }
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(toJson(config))

    /**
     * Declared in the body, so it is not part of equality; copy() shares the image reference but
     * gets its own flag.
     */
    private var _closed: Boolean = false

    override fun close() {
        // Repeated calls return early, so this result closes its image at most once.
        if (_closed) return
        straightenedImage?.close()
        _closed = true
    }
}
