/*
 * Models a detected document as a tree in which each node holds its type, fields, child documents,
 * two point quads, an optional crop image and confidence values. Nodes are built from a JSON
 * object or from a map with the same keys, and toJson writes them back out. clone deep-copies a
 * node and close releases it, and both recurse through the children. Quad points are written as
 * objects with x and y keys, and the closed flag is left out of the parcel.
 */
package io.gallero.sdk.genericdocument

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class GenericDocument(val type: GenericDocumentType,
                           val fields: List<Field>,
                           val children: List<GenericDocument>,
                           val quad: List<PointF>,
                           val quadInRoot: List<PointF>,
                           val crop: ImageRef? = null,
                           val confidence: Double = 0.0,
                           val confidenceWeight: Double = 0.0) : AutoCloseable, Parcelable {
    /**
     * Turns the JSON into a map first, so both input forms go through the one parsing path below.
     */
    constructor(json: JSONObject): this(json.toMap())

    /**
     * Required keys are read with getValue, so a missing type, fields, children, quad or
     * quadInRoot throws. The crop may be absent or JSONObject.NULL, and either gives null. A
     * missing confidence or confidenceWeight gives 0.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>): this(
            type = GenericDocumentType(source.getValue("type") as Map<String, Any?>),
            fields = (source.getValue("fields") as List<Map<String, Any?>>).map { Field(it) },
            children = (source.getValue("children") as List<Map<String, Any?>>).map(::childDocument),
            quad = (source.getValue("quad") as List<Map<String, Any?>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) },
            quadInRoot = (source.getValue("quadInRoot") as List<Map<String, Any?>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) },
            crop = source["crop"]?.let { if (it == JSONObject.NULL) null else ImageRef.CREATOR.fromJson(it as Map<String, Any?>) },
            confidence = if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0,
            confidenceWeight = if (source.containsKey("confidenceWeight")) (source["confidenceWeight"] as Number).toDouble() else 0.0
    )

    /**
     * This flag is not written to the parcel, so a document restored from one starts as not
     * closed.
     */
    @IgnoredOnParcel
    private var _closed = false

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
            .put("type", type.toJson(config))
            .put("fields", JSONArray().also { array -> fields.forEach { array.put(it.toJson(config)) } })
            .put("children", JSONArray().also { array -> children.forEach { array.put(it.toJson(config)) } })
            .put("quad", JSONArray().also { array -> quad.forEach { array.put(JSONObject().put("x", it.x).put("y", it.y)) } })
            .put("quadInRoot", JSONArray().also { array -> quadInRoot.forEach { array.put(JSONObject().put("x", it.x).put("y", it.y)) } })
            .apply {
                // With serializeImages off, the crop key is left out entirely, so reading that
                // JSON back gives a null crop.
                if (config.serializeImages) {
                    this.put("crop", crop?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
                }
            }
            .put("confidence", confidence)
            .put("confidenceWeight", confidenceWeight)

    /**
     * Copies each field, child and point into new objects. The crop becomes a new ImageRef with
     * the same uniqueId rather than the same instance.
     */
    fun clone(): GenericDocument {
        return GenericDocument(
                type.clone(),
                fields.map { it.clone() },
                children.map { it.clone() },
                quad.map { PointF(it.x, it.y) },
                quadInRoot.map { PointF(it.x, it.y) },
                crop?.let { ImageRef(it.uniqueId, true) },
                confidence,
                confidenceWeight
        )
    }

    override fun close() {
        // Once the flag is set, later calls do nothing.
        if (_closed) return
        fields.forEach { it.close() }
        children.forEach { it.close() }
        crop?.close()
        _closed = true
    }

}

/**
 * Builds a child document outside GenericDocument's constructor: Robolectric's instrumentation takes
 * a call to the class's own constructor made before this(...) for the delegation itself.
 */
private fun childDocument(source: Map<String, Any?>) = GenericDocument(source)
