/*
 * BarcodeItem holds one decoded barcode: its format, text and raw bytes, the corner points in
 * pixel and normalized form, some flags, and an optional source image and extracted document. It
 * is built from a map or a JSONObject and written back by toJson under the same keys, so the two
 * directions must stay in step. clone makes a deep copy. close releases the image and document at
 * most once, guarded by the _closed flag.
 */
package io.gallero.sdk.barcode

import android.graphics.Point
import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * equals and hashCode compare rawBytes by array identity, so an item and its clone are not equal
 * even with the same bytes. The generated copy() is shallow and shares sourceImage and
 * extractedDocument, so closing either item releases resources the other still holds.
 */
@Parcelize
public data class BarcodeItem(
    public val format: BarcodeFormat = BarcodeFormat.NONE,
    public val text: String,
    public val rawBytes: ByteArray,
    public val rawBytesEncodings: List<RangeEncoding>,
    public val structuredAppendInfo: StructuredAppendInfo?,
    public val quad: List<Point>,
    public val quadNormalized: List<PointF>,
    public val extendedQuad: List<Point>,
    public val extendedQuadNormalized: List<PointF>,
    public val isUpsideDown: Boolean = false,
    public val sourceImage: ImageRef? = null,
    public val upcEanExtension:
    String,
    public val isGS1Message: Boolean = false,
    public val isGS1CompositePart: Boolean = false,
    public val dataBarStackSize: Int = 1,
    public val sizeScore: Double = 0.0,
    public val extractedDocument: GenericDocument?,
    public val globalIndex: Int = -1
) : AutoCloseable, Parcelable {

    /**
     * Keys read with getValue must be present, or a NoSuchElementException is thrown, although
     * structuredAppendInfo and extractedDocument may hold null or JSONObject.NULL. Keys checked
     * with containsKey fall back to the primary constructor's defaults when absent. When such a
     * key is present, its value is cast directly and must be of the expected type.
     */
    public constructor(source: Map<String, Any?>) : this(
        format = if (source.containsKey("format")) BarcodeFormat.fromJson(source["format"] as String) else BarcodeFormat.NONE,
        text = source.getValue("text") as String,
        rawBytes = io.gallero.sdk.common.ByteArrayJson.fromBase64(source.getValue("rawBytes") as String),
        rawBytesEncodings = ArrayList<RangeEncoding>().apply {
            (source.getValue("rawBytesEncodings") as List<Map<String, Any?>>).forEach {
                // Each entry is built through RangeEncoding's map constructor, and the list keeps
                // the source order.
                this.add(RangeEncoding(it))
            }
        },
        structuredAppendInfo = if ((source.getValue("structuredAppendInfo") ?: JSONObject.NULL) == JSONObject.NULL) null else StructuredAppendInfo(source.getValue("structuredAppendInfo") as Map<String, Any?>),
        quad = ArrayList<Point>().apply {
            (source.getValue("quad") as List<Map<String, Any?>>).forEach {
                // Coordinates are read as Number, so integer or floating JSON values are accepted;
                // toInt truncates, so 12.7 becomes 12.
                this.add(Point((it["x"] as Number).toInt(), (it["y"] as Number).toInt()))
            }
        },
        quadNormalized = ArrayList<PointF>().apply {
            (source.getValue("quadNormalized") as List<Map<String, Any?>>).forEach {
                // Normalized coordinates go through toFloat, so a double such as
                // 0.10000000149011612 read back from JSON returns to 0.1f.
                this.add(PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()))
            }
        },
        extendedQuad = ArrayList<Point>().apply {
            (source.getValue("extendedQuad") as List<Map<String, Any?>>).forEach {
                this.add(Point((it["x"] as Number).toInt(), (it["y"] as Number).toInt()))
            }
        },
        extendedQuadNormalized = ArrayList<PointF>().apply {
            (source.getValue("extendedQuadNormalized") as List<Map<String, Any?>>).forEach {
                this.add(PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()))
            }
        },
        isUpsideDown = if (source.containsKey("isUpsideDown")) source["isUpsideDown"] as Boolean else false,
        sourceImage = if (source.containsKey("sourceImage")) if ((source["sourceImage"] ?: JSONObject.NULL) == JSONObject.NULL) null else ImageRef.fromJson(source["sourceImage"] as Map<String, Any?>) else null,
        upcEanExtension = source.getValue("upcEanExtension") as String,
        isGS1Message = if (source.containsKey("isGS1Message")) source["isGS1Message"] as Boolean else false,
        isGS1CompositePart = if (source.containsKey("isGS1CompositePart")) source["isGS1CompositePart"] as Boolean else false,
        dataBarStackSize = if (source.containsKey("dataBarStackSize")) (source["dataBarStackSize"] as Number).toInt() else 1,
        sizeScore = if (source.containsKey("sizeScore")) (source["sizeScore"] as Number).toDouble() else 0.0,
        extractedDocument = if ((source.getValue("extractedDocument") ?: JSONObject.NULL) == JSONObject.NULL) null else GenericDocument(source.getValue("extractedDocument") as Map<String, Any?>),
        globalIndex = if (source.containsKey("globalIndex")) (source["globalIndex"] as Number).toInt() else -1
    )

    /**
     * The JSONObject is handed to toMap and then to the map constructor, so the same required and
     * optional keys apply.
     */
    public constructor(json: JSONObject) : this(io.gallero.common.toMap(json))

    /**
     * Makes new lists and new Point/PointF objects, since Point is mutable and sharing them would
     * let one copy change the other. The byte array is copied the same way. The source image is
     * rebuilt from its uniqueId with a strong reference.
     */
    public fun clone(): BarcodeItem {
        // The arguments are positional and must follow the primary constructor's parameter order.
        // globalIndex is kept, so a clone reports the same index as its source.
        return BarcodeItem(
            this.format,
            this.text,
            this.rawBytes.clone(),
            this.rawBytesEncodings.map { it -> it.clone() },
            this.structuredAppendInfo?.clone(),
            this.quad.map { it -> Point(it) },
            this.quadNormalized.map { it -> PointF(it.x, it.y) },
            this.extendedQuad.map { it -> Point(it) },
            this.extendedQuadNormalized.map { it -> PointF(it.x, it.y) },
            this.isUpsideDown,
            this.sourceImage?.let { source ->
                ImageRef(source.uniqueId, true)
            },
            this.upcEanExtension,
            this.isGS1Message,
            this.isGS1CompositePart,
            this.dataBarStackSize,
            this.sizeScore,
            this.extractedDocument?.let { doc ->
                doc.clone()
            },
            this.globalIndex
        )
    }

    /**
     * toJson writes every key the map constructor reads, and writes null values as
     * JSONObject.NULL, which that constructor turns back into null. The only exception is
     * sourceImage, which is omitted when config.serializeImages is false. Reading that JSON back
     * therefore yields a null sourceImage.
     */
    public fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        return JSONObject().apply {
            this.put("format", this@BarcodeItem.format.toJson())
            this.put("text", this@BarcodeItem.text)
            // The Base64 text is decoded by ByteArrayJson.fromBase64 in the map constructor.
            this.put("rawBytes", this@BarcodeItem.rawBytes.toBase64())
            this.put(
                "rawBytesEncodings",
                org.json.JSONArray().apply {
                    this@BarcodeItem.rawBytesEncodings.forEach {
                        // The same config is passed down so nested objects follow the same
                        // serialization settings.
                        this.put(it.toJson(config))
                    }
                })
            this.put(
                "structuredAppendInfo",
                if (this@BarcodeItem.structuredAppendInfo == null) JSONObject.NULL else this@BarcodeItem.structuredAppendInfo.toJson(config)
            )
            // Each point is written as an object with x and y, which is the shape the map
            // constructor expects.
            this.put("quad", org.json.JSONArray().apply {
                this@BarcodeItem.quad.forEach {
                    this.put(JSONObject().apply {
                        this.put("x", it.x)
                        this.put("y", it.y)
                    })
                }
            })
            // JSONObject has no float overload, so each float is widened to double; for example
            // 0.1f is written as 0.10000000149011612.
            this.put("quadNormalized", org.json.JSONArray().apply {
                this@BarcodeItem.quadNormalized.forEach {
                    this.put(JSONObject().apply {
                        this.put("x", it.x)
                        this.put("y", it.y)
                    })
                }
            })
            this.put("extendedQuad", org.json.JSONArray().apply {
                this@BarcodeItem.extendedQuad.forEach {
                    this.put(JSONObject().apply {
                        this.put("x", it.x)
                        this.put("y", it.y)
                    })
                }
            })
            this.put("extendedQuadNormalized", org.json.JSONArray().apply {
                this@BarcodeItem.extendedQuadNormalized.forEach {
                    this.put(JSONObject().apply {
                        this.put("x", it.x)
                        this.put("y", it.y)
                    })
                }
            })
            this.put("isUpsideDown", this@BarcodeItem.isUpsideDown)
            // When this is false the key is left out entirely, not written as JSONObject.NULL.
            if (config.serializeImages) {
                this.put(
                    "sourceImage",
                    if (this@BarcodeItem.sourceImage == null) JSONObject.NULL else this@BarcodeItem.sourceImage.toJson(
                        config.imageSerializationMode
                    )
                )
            }
            this.put("upcEanExtension", this@BarcodeItem.upcEanExtension)
            this.put("isGS1Message", this@BarcodeItem.isGS1Message)
            this.put("isGS1CompositePart", this@BarcodeItem.isGS1CompositePart)
            this.put("dataBarStackSize", this@BarcodeItem.dataBarStackSize)
            this.put("sizeScore", this@BarcodeItem.sizeScore)
            // This key is always written, even when the document is null, because the map
            // constructor requires it.
            this.put(
                "extractedDocument",
                if (this@BarcodeItem.extractedDocument == null) JSONObject.NULL else this@BarcodeItem.extractedDocument.toJson(
                    config
                )
            )
            this.put("globalIndex", this@BarcodeItem.globalIndex)
        }
    }

    /**
     * close releases the source image first and then the extracted document.
     */
    override fun close() {
        // A repeated call returns here, so the image and document are never closed twice through
        // this item.
        if (_closed)
            return
        if (this.sourceImage != null)
            this.sourceImage.close()
        if (this.extractedDocument != null)
            this.extractedDocument.close()
        // The flag is set only after both closes return. If the image's close throws, the document
        // stays open and a later call tries again.
        _closed = true
    }

    // Runtime-only state, not written to the parcel
    @IgnoredOnParcel
    private var _closed = false
}
