/*
 * Holds one recognized value on a document (its type, OCR result, weight, cropped image, polygon,
 * validation status and parsed extras) and converts it to and from a map or JSON form. The map
 * constructor reads the same keys that toJson writes, and the JSONObject constructor converts the
 * object to a map first. clone copies each nested value and builds a new ImageRef from the image's
 * uniqueId. close releases the image once.
 */
package io.gallero.sdk.genericdocument

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents one field value on a document.
 */
@Parcelize
data class Field(
    /**
     * The description of the field.
     */
    val type: FieldType,

    /**
     * Raw result of the OCR process.
     */
    val value: OcrResult?,

    /**
     * An importance weight that affects the field impact
     * on the overall document confidence.
     */
    val confidenceWeight: Double = 1.0,

    /**
     * Image of the field, cropped out of the document.
     */
    val image: ImageRef? = null,

    /**
     * Polygon of the field on the root document image.
     */
    val polygonInRoot: List<PointF>,

    /**
     * The validation status of the field.
     */
    val validationStatus: FieldValidationStatus = FieldValidationStatus.NONE,

    /**
     * The optional, additional data about the field.
     */
    val parsedData: List<FieldParsedData> = listOf()
) : AutoCloseable, Parcelable {

    /**
     * Not a primary-constructor property, so data-class equality, copy and Parcelize ignore it,
     * and each copy or unparceled instance starts unclosed.
     */
    private var _closed = false

    /**
     * getValue throws NoSuchElementException if "type", "value" or "polygonInRoot" is missing. A
     * "value" of null or JSONObject.NULL becomes null, and absent optional keys fall back to 1.0,
     * null, NONE and an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        FieldType(source.getValue("type") as Map<String, Any?>),
        if ((source.getValue("value") ?: JSONObject.NULL) != JSONObject.NULL)
            OcrResult(source.getValue("value") as Map<String, Any?>)
        else null,
        if (source.containsKey("confidenceWeight")) (source["confidenceWeight"] as Number).toDouble() else 1.0,
        if (source.containsKey("image") && (source["image"] ?: JSONObject.NULL) != JSONObject.NULL)
            ImageRef.fromJson(source["image"] as Map<String, Any?>)
        else null,
        (source.getValue("polygonInRoot") as List<Any?>).map {
            val point = it as Map<String, Any?>
            // Accepts any Number, so an integer 3 becomes 3.0f.
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        },
        if (source.containsKey("validationStatus")) {
            FieldValidationStatus.fromJson(source["validationStatus"] as String)
        } else FieldValidationStatus.NONE,
        if (source.containsKey("parsedData"))
            (source["parsedData"] as List<Any?>).map { FieldParsedData(it as Map<String, Any?>) }
        else listOf()
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("type", type.toJson(config))
            // Writing JSONObject.NULL keeps the key present, which the map constructor's
            // getValue("value") requires.
            put("value", value?.toJson(config) ?: JSONObject.NULL)
            put("confidenceWeight", confidenceWeight)
            // With serializeImages off, "image" is omitted, and the map constructor then reads the
            // image as null.
            if (config.serializeImages)
                put("image", image?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            put("polygonInRoot", JSONArray().apply {
                polygonInRoot.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) }
            })
            put("validationStatus", validationStatus.toJson())
            put("parsedData", JSONArray().apply { parsedData.forEach { put(it.toJson(config)) } })
        }

    fun clone() = Field(
        type.clone(),
        value?.clone(),
        confidenceWeight,
        image?.let { ImageRef(it.uniqueId, true) },
        polygonInRoot.map { PointF(it.x, it.y) },
        validationStatus,
        parsedData.map { it.clone() }
    )

    /**
     * The flag makes repeated calls close the image only once.
     */
    override fun close() {
        if (_closed) return
        image?.close()
        _closed = true
    }
}
