/*
 * Holds TIFF output settings that can be parcelled, built from a JSON object or a plain map,
 * written back to JSON, and deep-copied. The map constructor and the primary constructor fall back
 * to the same defaults: LZW, JPEG quality 80, zip level 6, 72 dpi, no user fields and no filter.
 * toJson writes every key, so parsing its output restores each field.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.ParametricFilter
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class TiffGeneratorParameters(
        var compression: CompressionMode = CompressionMode.LZW,
        var jpegQuality: Int = 80,
        var zipCompressionLevel: Int = 6,
        var dpi: Int = 72,
        var userFields: List<UserField> = emptyList(),
        var binarizationFilter: ParametricFilter? = null
) : Parcelable {

    /**
     * A missing key keeps its default, and numbers go through Number.toInt, so a JSON value like
     * 80.0 becomes 80. A binarizationFilter that is absent, null or JSONObject.NULL yields null. A
     * value of the wrong type throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
            compression = if (source.containsKey("compression")) CompressionMode.fromJson(source["compression"] as String) else CompressionMode.LZW,
            jpegQuality = if (source.containsKey("jpegQuality")) (source["jpegQuality"] as Number).toInt() else 80,
            zipCompressionLevel = if (source.containsKey("zipCompressionLevel")) (source["zipCompressionLevel"] as Number).toInt() else 6,
            dpi = if (source.containsKey("dpi")) (source["dpi"] as Number).toInt() else 72,
            userFields = if (source.containsKey("userFields")) (source["userFields"] as List<Any?>).map { UserField(it as Map<String, Any?>) }.toList() else emptyList(),
            binarizationFilter = if (source.containsKey("binarizationFilter") && (source["binarizationFilter"] ?: JSONObject.NULL) != JSONObject.NULL) ParametricFilter(source["binarizationFilter"] as Map<String, Any?>) else null
    )

    companion object {

        // This matches the compression default in the primary constructor.
        @JvmStatic
        val defaultCompression = CompressionMode.LZW

        @JvmStatic
        fun default_() = TiffGeneratorParameters()

        // CCITT T.6 handles bilevel images only.
        @JvmStatic
        val binaryDocumentOptimizedCompression = CompressionMode.CCITT_T6
    }

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()) = JSONObject().apply {
        put("compression", compression.toJson())
        put("jpegQuality", jpegQuality)
        put("zipCompressionLevel", zipCompressionLevel)
        put("dpi", dpi)
        put("userFields", JSONArray().apply { userFields.forEach { put(it.toJson(config)) } })
        // A missing filter is written as JSONObject.NULL, not left out, which the map constructor
        // reads back as null.
        put("binarizationFilter", binarizationFilter?.toJson(config) ?: JSONObject.NULL)
    }

    /**
     * The user fields and the filter are copied, so editing the copy's list items or filter leaves
     * this instance unchanged. The enum and the Ints are simply reused.
     */
    fun clone() = TiffGeneratorParameters(
            compression = compression,
            jpegQuality = jpegQuality,
            zipCompressionLevel = zipCompressionLevel,
            dpi = dpi,
            userFields = userFields.map { it.clone_2() },
            binarizationFilter = binarizationFilter?.clone()
    )
}
