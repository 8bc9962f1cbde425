package io.gallero.sdk.vin

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Properties are mutable, so a shared instance can change under another holder. The generated
 * Parcelable form covers every primary constructor property.
 */
@Parcelize
public data class VinScannerConfiguration(
    /**
     * cv image height limit for end-to-end scanning in pixels.
     * The images are scaled to this resolution.
     */
    public var inputHeightLimit: Int = 60,

    /**
     * If set to true, it will try to optimize the VIN detection in order to return
     * the best result in single text line.
     * Default is true.
     */
    public var optimizeSingleLine: Boolean = true,


    /**
     * If set to true, VIN value will be extracted also from a barcode.
     * Work examples:
     * 1) A barcode is found AND VIN is not found on the image - we will return the barcode`s value as `VIN` result.
     * 2) A barcode is found AND VIN is also found on the image (no matter if valid or not) - we will return the VIN result from image; return a barcode value as `possibleVin` value in the result.
     *
     * Default value: false.
     */
    public var extractVINFromBarcode: Boolean = false,

    /**
     * cv OCR resolution limit.
     * The images are scaled to this resolution before the OCR operation.
     */
    @Deprecated("Replaced by VinScannerConfiguration.inputHeightLimit.")
    public var ocrResolutionLimit: Int = 0,

    /**
     * Maximum number of frames to be accumulated in order to return a result.
     *
     * If `VINScannerView` finds a VIN in consecutive frames, it begins accumulating
     * scanning results from these frames until either a result is found or
     * this limit is reached.
     */
    public var maximumNumberOfAccumulatedFrames: Int = 3,

    /**
     * Minimum number of frames with equal scanning results for finding a result.
     * Two results are equal if they correspond to the same normalized Text.
     *
     * `VINScannerView` will finish the scanning process only when there are more or equal number of frames with equal scanning results.
     */
    public var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
) : Parcelable {

    public companion object {
        /**
         * Lets Java call VinScannerConfiguration.default() directly instead of going through
         * Companion.
         */
        @JvmStatic
        public fun default(): VinScannerConfiguration = VinScannerConfiguration()
    }

/**
 * A key absent from the map falls back to the primary constructor's default. A key that is present
 * but null, or of another type, fails the cast and throws rather than defaulting.
 */
public constructor(source: Map<String, Any?>) : this(
        inputHeightLimit =
        if (source.containsKey("inputHeightLimit")) {
            // Any Number is accepted, so JSON longs or doubles convert; a fractional value
            // truncates, e.g. 60.7 becomes 60.
            val value = source["inputHeightLimit"]
            (value as Number).toInt()
        } else {
            // Must stay equal to the parameter default above, or map-built and no-arg
            // configurations would differ.
            60
        },
        optimizeSingleLine =
        if (source.containsKey("optimizeSingleLine")) {
            val value = source["optimizeSingleLine"]
            // Only a real Boolean passes; the string "true" throws ClassCastException.
            value as Boolean
        } else {
            true
        },
        extractVINFromBarcode =
        if (source.containsKey("extractVINFromBarcode")) {
            val value = source["extractVINFromBarcode"]
            value as Boolean
        } else {
            false
        },
        ocrResolutionLimit =
        if (source.containsKey("ocrResolutionLimit")) {
            val value = source["ocrResolutionLimit"]
            (value as Number).toInt()
        } else {
            0
        },
        maximumNumberOfAccumulatedFrames =
        if (source.containsKey("maximumNumberOfAccumulatedFrames")) {
            val value = source["maximumNumberOfAccumulatedFrames"]
            (value as Number).toInt()
        } else {
            3
        },
        minimumNumberOfRequiredFramesWithEqualScanningResult =
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) {
            val value = source["minimumNumberOfRequiredFramesWithEqualScanningResult"]
            (value as Number).toInt()
        } else {
            2
        },
    )

/**
 * Follows the same key and type rules as the map constructor.
 */
public constructor(json: JSONObject) : this(io.gallero.common.toMap(json))

/**
 * Writes all six keys, the deprecated one included, under the names the map constructor reads, so
 * this output fed back in reproduces the same values.
 */
public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
    put("inputHeightLimit", inputHeightLimit)
    put("optimizeSingleLine", optimizeSingleLine)
    put("extractVINFromBarcode", extractVINFromBarcode)
    put("ocrResolutionLimit", ocrResolutionLimit)
    put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
    put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
  }

/**
     * Creates a copy of this VinScannerConfiguration instance.
     *
     * @return A new VinScannerConfiguration instance with the same property values.
     */
    public fun clone(): VinScannerConfiguration = VinScannerConfiguration(
        inputHeightLimit = inputHeightLimit,
        optimizeSingleLine = optimizeSingleLine,
        extractVINFromBarcode = extractVINFromBarcode,
        ocrResolutionLimit = ocrResolutionLimit,
        maximumNumberOfAccumulatedFrames = maximumNumberOfAccumulatedFrames,
        minimumNumberOfRequiredFramesWithEqualScanningResult = minimumNumberOfRequiredFramesWithEqualScanningResult,
    )
}
