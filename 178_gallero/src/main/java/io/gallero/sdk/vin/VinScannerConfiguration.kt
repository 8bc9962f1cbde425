/*
 * Holds the VIN scanner's tuning values and converts them to and from maps, JSON and parcels. The
 * map constructor reads optional keys and falls back to the same defaults as the primary
 * constructor, the JSON constructor goes through that map path, and toJson writes the same four
 * keys back out. This lets a configuration survive a JSON round trip unchanged.
 */
package io.gallero.sdk.vin

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Configuration for a VinScanner.
 */
@Parcelize
data class VinScannerConfiguration(

    /**
     * Scan barcodes to get VIN number.
     */
    var extractVINFromBarcode: Boolean = false,

    /**
     * Resolution limit for the OCR.
     */
    var ocrResolutionLimit: Int = 0,

    /**
     * The maximum number of frames to accumulate for the analysis.
     */
    var maximumNumberOfAccumulatedFrames: Int = 3,

    /**
     * The minimum number of required frames with equal scanning result.
     */
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2

) : Parcelable {

    /**
     * A missing key gets the default, but a present key must hold the right type: a null or a
     * non-Boolean flag makes the cast throw. Numeric keys accept any Number and truncate it with
     * toInt, so 2.9 becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        extractVINFromBarcode = (if(source.containsKey("extractVINFromBarcode")) source["extractVINFromBarcode"] as Boolean else false),
        ocrResolutionLimit = (if(source.containsKey("ocrResolutionLimit")) (source["ocrResolutionLimit"] as Number).toInt() else 0),
        maximumNumberOfAccumulatedFrames = (if(source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3),
        minimumNumberOfRequiredFramesWithEqualScanningResult = (if(source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2),
    )

    /**
     * The JSON object is first converted into a map, so the key and default rules of the map
     * constructor apply here too.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Each field is written under the key the map constructor reads, so passing the result back to
     * the JSON constructor rebuilds an equal configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("extractVINFromBarcode", extractVINFromBarcode)
        result.put("ocrResolutionLimit", ocrResolutionLimit)
        result.put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
        result.put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
        return result
    }

    /**
     * copy() is shallow, but every field is a Boolean or Int, so the clone shares no state with
     * the original.
     */
    fun clone(): VinScannerConfiguration {
        return copy()
    }

    companion object {

        /**
         * Gives the same values as calling the no-argument constructor.
         */
        @JvmStatic
        fun default(): VinScannerConfiguration {
            return VinScannerConfiguration()
        }

    }

}
