package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ByteArrayJson
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.common.toBase64
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.geometry.Point
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * A barcode instance.
 */
data class BarcodeItem(
    public val format: BarcodeFormat = BarcodeFormat.NONE,
    /** Recognized text */
    public val text: String,
    /** Raw String value without character encoding. This is the binary version of also parameter text.
     * Text is well-formed String, possibly with UTF-8 character encoding. If there is no encoding info, then raw bytes will be transformed to String.
     *
     * In case of Swiss QR code format the text is displayed in raw bytes. It may contain line feed and separators like U+0004 and EOT(U+001F).
     * Line feed usually is retained in text. If no line feed exists (only separator EOT), then the resultant text may be not suitable for display.
     * Applications must be using raw bytes content as it is to handle zero bytes or separator characters.
     */
    public val rawBytes: ByteArray,
    /**
     * Multiple char sets might be used in raw bytes field. Optional, non empty.
     *
     * Azteccode: this list usually contains a default char encoding and gaps are filled by another char encodings.
     * It is possible that,
     *      * decoder misses to fill the gap by appending different encoding for each byte
     *      * there are overlapping ranges when different encodings are mixed in raw bytes
     */
    public val rawBytesEncodings: List<RangeEncoding>,
    /** If barcode is a part of series */
    public val structuredAppendInfo: StructuredAppendInfo?,
    /** Detected quadrangle with 8 corner points.
     * - Axis index 0 is the top-left corner of the barcode (excluding label).
     * - Axis index 1 is the top-right corner of the barcode (excluding label).
     * - Axis index 2 is the bottom-right corner of the barcode (excluding label).
     * - Axis index 3 is the bottom-left corner of the barcode (excluding label).
     * - Axis index 4 is the top-mid point of the barcode label (only for Aztec/Datamatrix).
     * - Axis index 5 is the right-mid point of the barcode label (only for Aztec/Datamatrix).
     * - Axis index 6 is the bottom-mid point of the barcode label (only for Aztec/Datamatrix).
     * - Axis index 7 is the left-mid point of the barcode label (only for Aztec/Datamatrix).
     */
    public val quad: List<Point>,
    /**
     * Detected quadrangle with 8 corner points as normalized points compared to source image.
     * The points look the same like [quad].
     */
    public val quadNormalized: List<PointF>,
    /**
     * Detected barcode quadrangle and quadrangles count of labels found around the main barcode.
     * Axis contents are same as [quad].
     */
    public val extendedQuad: List<Point>,
    /**
     * Detected barcode quadrangle and quadrangles count of labels found around the main barcode  points as normalized points compared to source image.
     * The points look the same like [extendedQuad].
     */
    public val extendedQuadNormalized: List<PointF>,
    /** Barcode was rotated upside down in the image */
    public val isUpsideDown: Boolean = false,
    /** Image used to detect barcode. It is cropped by rotated quad, so the image is scaled and outlier parts are removed. */
    public val sourceImage: ImageRef? = null,
    /** Articles code. Longer "composite barcode" consists of main/base code and label/article code (2D code). "EAN/UPC" barcode can have following cases
     * 1. empty member => pure 1D code without labels or stacked 2D code
     * 2. empty member, isGS1Message == true => a GS1 COMPOSITE Symbol (1D and 2D are connected "as if there were a single symbol")
     * 3. non-empty, isGS1Message == true => a (linear) barcode and 2D code are both with "GS1 message" => have multiple AIs
     * 4. non-empty, isGS1Message == false -> base barcode is a normal 1D code (EAN/UPC). Appearance of the label/article code instead 2D code is decoder specific.
     */
    public val upcEanExtension: String,
    /** GS1 Message was detected. While Composite or DataBar, this is a valid GS1 message. But other barcode formats can also contain AIs. */
    public val isGS1Message: Boolean = false,
    /** GS1 Message was detected for DataBar stack types only. After combining valid Datbar parts these parts may come as DataBar or if others or invalid */
    public val isGS1CompositePart: Boolean = false,
    /** Size of databar stack consisted from 1 to 4 parts */
    public val dataBarStackSize: Int = 1,
    /**
     * Size score means average change in pixels between the barcode symbol positions in images horizontally and vertically. Usually 1.0 means good and no scaling necessary.
     * However detector can find also multiple similar barcodes at the same time and then it remains more like counter, which value is the smallest.
    For example, if no scaling mode is active, detector needs rotated barcode image and it finds three such barcodes with score 10.0, 5.0 and 2.0
    Then the third image/item in result list is preferred choise, because it changes only 2 pixels in center of symbol on average.
     * The measurement does not take in account the label font size. */
    public val sizeScore: Double = 0.0,
    /** Document data, if barcode or stack belongs to GS1 AAM or Swiss QR code. */
    public val extractedDocument: GenericDocument?,
    /**
     * Global index of this barcode item in all results.
     * It is not set by default, the value is -1.
     */
    public val globalIndex: Int = -1,
) : AutoCloseable {
    /**
     * Required keys are read with getValue and throw NoSuchElementException when absent. Optional
     * keys fall back to the same defaults as the primary constructor: NONE, false, 1, 0.0 and -1.
     * A value of the wrong type fails with ClassCastException.
     */
    @PublishedApi
    internal constructor(source: Map<String, Any?>) : this(
        format = if (source.containsKey("format")
        ) BarcodeFormat.fromJson(source["format"] as String) else BarcodeFormat.NONE,
        text = source.getValue("text") as String,
        rawBytes = ByteArrayJson.fromBase64(source.getValue("rawBytes") as String),
        rawBytesEncodings = (source.getValue("rawBytesEncodings") as List<Map<String, Any?>>).map {
            // Each element must itself be a map, which is passed unchanged to the RangeEncoding
            // map constructor.
            RangeEncoding(
                it
            )
        }.toList(),
        structuredAppendInfo = source.getValue("structuredAppendInfo")?.let { StructuredAppendInfo(it as Map<String, Any?>) },
        quad = (source.getValue("quad") as List<Map<String, Any?>>).map {
            // Coordinates go through Number, so any numeric type in the parsed map is accepted.
            // toInt drops a fractional part, so 12.7 becomes 12.
            Point(
                (it["x"] as Number).toInt(),
                (it["y"] as Number).toInt()
            )
        }.toList(),
        quadNormalized = (source.getValue("quadNormalized") as List<Map<String, Any?>>).map {
            // Normalized coordinates are narrowed to Float, so a Double input may lose precision.
            PointF(
                (it["x"] as Number).toFloat(),
                (it["y"] as Number).toFloat()
            )
        }.toList(),
        extendedQuad = (source.getValue("extendedQuad") as List<Map<String, Any?>>).map {
            Point(
                (it["x"] as Number).toInt(),
                (it["y"] as Number).toInt()
            )
        }.toList(),
        extendedQuadNormalized = (source.getValue("extendedQuadNormalized") as List<Map<String, Any?>>).map {
            // Same conversion as "quadNormalized": values are narrowed to Float.
            PointF(
                (it["x"] as Number).toFloat(),
                (it["y"] as Number).toFloat()
            )
        }.toList(),
        isUpsideDown = if (source.containsKey("isUpsideDown")) source["isUpsideDown"] as Boolean else false,
        sourceImage = (source["sourceImage"] as Map<String, Any?>?)?.let { ImageRef.fromJson(it) },
        upcEanExtension = source.getValue("upcEanExtension") as String,
        isGS1Message = if (source.containsKey("isGS1Message")) source["isGS1Message"] as Boolean else false,
        isGS1CompositePart = if (source.containsKey("isGS1CompositePart")
        ) source["isGS1CompositePart"] as Boolean else false,
        dataBarStackSize = if (source.containsKey("dataBarStackSize")
        ) (source["dataBarStackSize"] as Number).toInt() else 1,
        sizeScore = if (source.containsKey("sizeScore")) (source["sizeScore"] as Number).toDouble() else 0.0,
        extractedDocument = source.getValue("extractedDocument")?.let { GenericDocument(it as Map<String, Any?>) },
        globalIndex = if (source.containsKey("globalIndex")) (source["globalIndex"] as Number).toInt() else -1,
    )

    /**
     * Every field is written except "sourceImage", which depends on config. The output can be fed
     * back through fromJson.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("format", format.toJson())
            put("text", text)
            // Raw bytes are Base64-encoded so zero bytes and separators survive JSON. The map
            // constructor decodes them with ByteArrayJson.fromBase64.
            put("rawBytes", rawBytes.toBase64())
            run {
                // An empty list produces an empty array rather than omitting the key, because the
                // map constructor requires it.
                putJsonArray("rawBytesEncodings") {
                    for (item in rawBytesEncodings) {
                        add(
                            item.toJson(
                                config
                            )
                        )
                    }
                }
            }
            // A null value is written as an explicit JsonNull so the key is always present. The
            // map constructor reads it with getValue, which throws if the key is missing, even
            // though a null value is accepted.
            put("structuredAppendInfo", structuredAppendInfo?.toJson(config) ?: JsonNull)
            run {
                putJsonArray("quad") {
                    for (point in quad) {
                        add(
                            buildJsonObject {
                                put("x", point.x)
                                put("y", point.y)
                            }
                        )
                    }
                }
            }
            run {
                putJsonArray("quadNormalized") {
                    for (point in quadNormalized) {
                        add(
                            buildJsonObject {
                                put("x", point.x)
                                put("y", point.y)
                            }
                        )
                    }
                }
            }
            run {
                putJsonArray("extendedQuad") {
                    for (point in extendedQuad) {
                        add(
                            buildJsonObject {
                                put("x", point.x)
                                put("y", point.y)
                            }
                        )
                    }
                }
            }
            run {
                putJsonArray("extendedQuadNormalized") {
                    for (point in extendedQuadNormalized) {
                        add(
                            buildJsonObject {
                                put("x", point.x)
                                put("y", point.y)
                            }
                        )
                    }
                }
            }
            // Flags and numbers are written even when they equal their defaults, so every key is
            // present in the output.
            put("isUpsideDown", isUpsideDown)
            // The key is omitted entirely when images are not serialized. The map constructor
            // reads "sourceImage" with a plain lookup, so a missing key becomes a null image and
            // the JSON still parses back.
            if (config.serializeImages) {
                put(
                    "sourceImage",
                    sourceImage?.toJson(
                        config.imageSerializationMode
                    ) ?: JsonNull
                )
            }
            put("upcEanExtension", upcEanExtension)
            put("isGS1Message", isGS1Message)
            put("isGS1CompositePart", isGS1CompositePart)
            put("dataBarStackSize", dataBarStackSize)
            put("sizeScore", sizeScore)
            // The key is always written, with JsonNull when there is no document, for the same
            // reason as "structuredAppendInfo".
            put("extractedDocument", extractedDocument?.toJson(config) ?: JsonNull)
            put("globalIndex", globalIndex)
        }
    }

    /**
     * Produces compact JSON with the default Json settings, using the same config as toJson.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.Default.encodeToString(
            JsonObject.serializer(),
            toJson(config)
        )
    }

    /**
     * This is declared in the class body, so it is not part of equals, hashCode or copy. A copy
     * starts out not closed.
     */
    private var _closed: Boolean = false

    /**
     * Repeated calls do nothing once the flag is set. The flag is only set after both owned
     * resources have been closed.
     */
    override fun close() {
        if (_closed) return
        sourceImage?.close()
        extractedDocument?.close()
        _closed = true
    }

    public companion object {
        /**
         * Throws on malformed JSON or when the top level is not an object. A missing required key
         * throws in the map constructor.
         */
        public fun fromJson(jsonString: String): BarcodeItem {
            return BarcodeItem(
                Json.Default.parseToJsonElement(
                    jsonString
                ).jsonObject.fromJsonObject()
            )
        }
    }
}
