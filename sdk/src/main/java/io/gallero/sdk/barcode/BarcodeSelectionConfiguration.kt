package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration for barcode selection based on position
 */
@Parcelize
data class BarcodeSelectionConfiguration(

    /**
     * Strategy to follow for selecting one barcode
     *
     * assign to [BarcodeSelectionMethod.ALL] to disable selection behavior
     */
    var selectionMethod: BarcodeSelectionMethod = BarcodeSelectionMethod.ALL,

    /**
     * X coordinate in the center
     *
     * The X coordinate in the center to which the barcode must be the closest
     */
    var centerCoordX: Double = 0.5,

    /**
     * Y coordinate in the center
     *
     * The Y coordinate in the center to which the barcode must be the closest
     */
    var centerCoordY: Double = 0.5,

    /**
     * Barcode center distance tolerance
     */
    var centerDistanceTolerance: Double = 0.0
) : Parcelable {
    companion object {
        /**
         * Returns the default configuration
         */
        @JvmStatic
        fun default() = BarcodeSelectionConfiguration()
    }

    /**
     * Keys that are missing fall back to the primary constructor's defaults (ALL, 0.5, 0.5, 0.0).
     * A key that is present but null or of the wrong type throws instead of falling back. Numbers
     * may be any Number, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, *>) : this(
        if (source.containsKey("selectionMethod"))
            BarcodeSelectionMethod.fromJson(source["selectionMethod"] as String)
        else
            BarcodeSelectionMethod.ALL,
        if (source.containsKey("centerCoordX")) (source["centerCoordX"] as Number).toDouble() else 0.5,
        if (source.containsKey("centerCoordY")) (source["centerCoordY"] as Number).toDouble() else 0.5,
        if (source.containsKey("centerDistanceTolerance")) (source["centerDistanceTolerance"] as Number).toDouble() else 0.0,
    )

    constructor(json: JSONObject): this(json.toMap())

    /**
     * Writes the same keys the map constructor reads, so toJson output can be parsed back into an
     * equal configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("selectionMethod", selectionMethod.toJson())
            put("centerCoordX", centerCoordX)
            put("centerCoordY", centerCoordY)
            put("centerDistanceTolerance", centerDistanceTolerance)
        }
    }

    /**
     * Copies the fields one by one; the enum value is shared, which is harmless because enum
     * constants are singletons.
     */
    fun clone(): BarcodeSelectionConfiguration {
        return BarcodeSelectionConfiguration(
            selectionMethod,
            centerCoordX,
            centerCoordY,
            centerDistanceTolerance
        )
    }
}
