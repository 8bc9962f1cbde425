package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configures the tile-based processing of document quality analysis.
 *
 * @property enabled Set to `true` to analyze the Document Quality tile by tile instead of the whole image (default = false).
 * @property minProcessedFraction Minimum processed fraction (default = 1.0).
 * @property maxProcessedFraction Maximum processed fraction (default = 1.0).
 * @property minNumberOfRequiredSymbols Minimum number of required symbols (default = 100).
 * @property tileSize The size of the tiles in pixels (default = 300).
 */
@Parcelize
data class ProcessByTileConfiguration(
    var enabled: Boolean = false,
    var minProcessedFraction: Double = 1.0,
    var maxProcessedFraction: Double = 1.0,
    var minNumberOfRequiredSymbols: Int = 100,
    var tileSize: Int = 300
) : Parcelable {

    /**
     * Each key is optional and falls back to the same default as the primary constructor. A key
     * present with a null value still fails the cast, because containsKey is true for it.
     * Non-integer numbers are truncated, so a tileSize of 300.9 becomes 300.
     */
    constructor(source: Map<String, Any?>) : this(
        enabled = source.containsKey("enabled").let { if (it) source["enabled"] as Boolean else false },
        minProcessedFraction = source.containsKey("minProcessedFraction").let { if (it) (source["minProcessedFraction"] as Number).toDouble() else 1.0 },
        maxProcessedFraction = source.containsKey("maxProcessedFraction").let { if (it) (source["maxProcessedFraction"] as Number).toDouble() else 1.0 },
        minNumberOfRequiredSymbols = source.containsKey("minNumberOfRequiredSymbols").let { if (it) (source["minNumberOfRequiredSymbols"] as Number).toInt() else 100 },
        tileSize = source.containsKey("tileSize").let { if (it) (source["tileSize"] as Number).toInt() else 300 }
    )
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The config argument is ignored. All five keys are always written, so the output reads back
     * through the map constructor unchanged.
     */
    fun toJson(@Suppress("UNUSED_PARAMETER") config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("enabled", enabled)
            put("minProcessedFraction", minProcessedFraction)
            put("maxProcessedFraction", maxProcessedFraction)
            put("minNumberOfRequiredSymbols", minNumberOfRequiredSymbols)
            put("tileSize", tileSize)
        }
    }

    /**
     * The properties are var, so callers get an independent copy. Every field is primitive, so
     * nothing is shared with the original.
     */
    fun clone(): ProcessByTileConfiguration {
        return ProcessByTileConfiguration(
            enabled = enabled,
            minProcessedFraction = minProcessedFraction,
            maxProcessedFraction = maxProcessedFraction,
            minNumberOfRequiredSymbols = minNumberOfRequiredSymbols,
            tileSize = tileSize
        )
    }

    @SuppressWarnings("unused")
    companion object {
        @JvmStatic
        fun default(): ProcessByTileConfiguration {
            return ProcessByTileConfiguration()
        }
    }
}
