/*
 * Holds the settings handed to the TIFF generator and converts them to and from a JSON-style map.
 * The map constructor reads each key only when it is present and otherwise falls back to the same
 * defaults as the primary constructor. toJson writes every field back, using JSONObject.NULL when
 * there is no binarization filter, and the map constructor again reads that value as absent. clone
 * copies the user fields and the filter through their own clone methods, while the enum and the
 * integers are copied as values.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.ParametricFilter
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * Container class for a set of TIFF generator parameters.
 * */
@Parcelize
data class TiffGeneratorParameters(
    /**
     * Binary document optimized compression (CCITT_T6) can be used to minimize the storage
     * required for image data in TIFF.
     * */
    var compression: CompressionMode = defaultCompression,

    /**
     * Compression quality for JPEG compression.
     * */
    var jpegQuality: Int = 80,

    /**
     * Compression level for zip compression.
     * */
    var zipCompressionLevel: Int = 6,

    var dpi: Int = 72,

    var userFields: List<UserField> = emptyList(),

    /**
     * If set, this filter will be used during binarization which is required for 1-bit
     * compression modes.
     * */
    var binarizationFilter: ParametricFilter? = null,

) : Parcelable {

    /**
     * Numeric keys go through Number.toInt, so JSON doubles and longs are accepted; for example, a
     * dpi of 300.7 becomes 300. A key that is present but holds null or a value of the wrong type
     * throws instead of falling back to the default. The only exception is binarizationFilter,
     * where null or JSONObject.NULL yields no filter.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("compression")) CompressionMode.fromJson(source["compression"] as String) else defaultCompression,
        if (source.containsKey("jpegQuality")) (source["jpegQuality"] as Number).toInt() else 80,
        if (source.containsKey("zipCompressionLevel")) (source["zipCompressionLevel"] as Number).toInt() else 6,
        if (source.containsKey("dpi")) (source["dpi"] as Number).toInt() else 72,
        if (source.containsKey("userFields"))
            (source["userFields"] as List<Any?>).map { UserField(it as Map<String, Any?>) }.toList()
        else
            emptyList(),
        if (source.containsKey("binarizationFilter") && (source["binarizationFilter"] ?: JSONObject.NULL) != JSONObject.NULL)
            ParametricFilter(source["binarizationFilter"] as Map<String, Any>)
        else
            null
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * All six keys are always written, so the map constructor never has to fall back to defaults
     * when it reads this output. config is passed on unchanged to each user field and to the
     * filter.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("compression", compression.toJson())
        put("jpegQuality", jpegQuality)
        put("zipCompressionLevel", zipCompressionLevel)
        put("dpi", dpi)
        put ("userFields", JSONArray().apply {
            userFields.forEach {
                put(it.toJson(config))
            }
        })
        put("binarizationFilter", binarizationFilter?.toJson(config) ?: JSONObject.NULL)
    }

    fun clone():TiffGeneratorParameters {
        val newUserFilds = userFields.map { it -> it.clone() }
        val newBinarizationFilter = binarizationFilter?.clone()
        return TiffGeneratorParameters(compression, jpegQuality, zipCompressionLevel, dpi, newUserFilds, newBinarizationFilter)
    }

    companion object {
        /**
         * The primary constructor and the map constructor both use this value when no compression
         * is given.
         */
        @JvmStatic
        val defaultCompression = CompressionMode.LZW
        @JvmStatic
        val binaryDocumentOptimizedCompression = CompressionMode.CCITT_T6

        @JvmStatic
        fun default_() = TiffGeneratorParameters()
    }
}
