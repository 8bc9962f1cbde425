package io.gallero.sdk.kmp.genericdocument

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Information about the field. It consists of type, its text value (if there is any)
 * and the image of the field.
 */
data class Field(
    /** Representation of a field's type. */
    val type: FieldType,

    /** Recognized text value of the field (if available). */
    val value: OcrResult?,

    /**
     * Weight defining how much this field's confidence will affect the overall confidence of the document.
     */
    val confidenceWeight: Double = 1.0,

    /** Image of the field (if available). */
    val image: ImageRef? = null,

    /** Vertices of the field in the root document's coordinate space. */
    val polygonInRoot: List<PointF>,

    /** Validation status of this field. */
    val validationStatus: FieldValidationStatus = FieldValidationStatus.NONE,

    /** Parsed values for the field [value]. */
    val parsedData: List<FieldParsedData> = emptyList(),
) : AutoCloseable {
    private var _closed: Boolean = false

    /**
     * "type", "value" and "polygonInRoot" must be present or getValue throws; "value" may map to
     * null. Other keys fall back to the primary defaults when absent.
     */
    constructor(source: Map<String, Any?>) : this(
        type = FieldType(source.getValue("type") as Map<String, Any?>),
        value = source.getValue("value")?.let { OcrResult(it as Map<String, Any?>) },
        confidenceWeight = if (source.containsKey("confidenceWeight")) (source["confidenceWeight"] as Number).toDouble() else 1.0,
        image = if (source.containsKey("image") && source["image"] != null) ImageRef.fromJson(source["image"] as Map<String, Any?>) else null,
        polygonInRoot = (source.getValue("polygonInRoot") as List<Map<String, Any?>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) },
        validationStatus = if (source.containsKey("validationStatus")) FieldValidationStatus.fromJson(source["validationStatus"] as String) else FieldValidationStatus.NONE,
        parsedData = if (source.containsKey("parsedData")) (source["parsedData"] as List<Map<String, Any?>>).map { FieldParsedData(it) } else emptyList(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("type", type.toJson(config))
            put("value", value?.toJson(config) ?: JsonNull)
            put("confidenceWeight", confidenceWeight)
            // When images are not serialized the "image" key is omitted entirely, so reading this
            // JSON back yields a null image.
            if (config.serializeImages) {
                put("image", image?.toJson(config.imageSerializationMode) ?: JsonNull)
            }
            // Each point becomes an {x, y} object, the shape the map constructor reads back.
            put("polygonInRoot", buildJsonArray { polygonInRoot.forEach { add(buildJsonObject { put("x", it.x); put("y", it.y) }) } })
            put("validationStatus", validationStatus.toJson())
            put("parsedData", buildJsonArray { parsedData.forEach { add(it.toJson(config)) } })
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    /** Closes the field's image, only on the first call. */
    override fun close() {
        if (_closed) { return }
        image?.close()
        // Set only after image.close() returns, so if it throws, a later close() tries again.
        _closed = true
    }

    companion object {
        /**
         * Input must be a JSON object; any other JSON value throws IllegalArgumentException.
         */
        fun fromJson(jsonString: String): Field = Field(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
