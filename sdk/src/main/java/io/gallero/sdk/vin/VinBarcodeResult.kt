/*
 * Carries a VIN read from barcodes, its outline points and the extraction status. It converts that
 * data to and from maps, JSON and parcels. Unlike the configuration, every key is required on
 * input.
 */
package io.gallero.sdk.vin

import android.graphics.Point
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class VinBarcodeResult(

    /// Token that represents the VIN extracted from barcodes.
    val extractedVIN: String,

    /// Visualize where the VIN is
    val rectangle: List<Point>,

    /// Status of barcode extraction.
    val status: VinBarcodeExtractionStatus

) : Parcelable {

    /**
     * getValue throws NoSuchElementException for a missing key. Each rectangle entry must be a map
     * with numeric x and y.
     */
    constructor(source: Map<String, Any?>) : this(
        extractedVIN = source.getValue("extractedVIN") as String,
        rectangle = (source.getValue("rectangle") as List<Any?>).map { item ->
            item as Map<String, Any?>
            val x = (item["x"] as Number).toInt()
            val y = (item["y"] as Number).toInt()
            Point(x, y)
        }.toList(),
        status = VinBarcodeExtractionStatus.fromJson(source.getValue("status") as String),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("extractedVIN", extractedVIN)
            put("rectangle", JSONArray().apply {
                // Each point becomes an object with x and y, which is the shape the map
                // constructor parses back.
                rectangle.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) }
            })
            put("status", status.toJson())
        }
    }

    /**
     * android.graphics.Point is mutable, so each point is copied into a new Point instead of
     * sharing the list items as copy() would.
     */
    fun clone(): VinBarcodeResult {
        return VinBarcodeResult(
            extractedVIN = extractedVIN,
            rectangle = rectangle.map { Point(it) },
            status = status
        )
    }
}
