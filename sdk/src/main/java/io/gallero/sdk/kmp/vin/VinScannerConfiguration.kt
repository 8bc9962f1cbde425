package io.gallero.sdk.kmp.vin

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * VIN scanner configuration.
 *
 * @property inputHeightLimit The maximum height in pixels of the input image for text recognition. The bigger this value is, the smaller the probability that objects and characters can be recognized on distant objects. Note that this number must be less than or equal to the video frame height. For example, depending on the device, you may not be able to set this number higher than 1280.
 * @property optimizeSingleLine Defines whether scanning should be optimized for single-line results. Example 1: With a multi-line pattern like the MRZ and [optimizeSingleLine] set to true, single lines belonging to multi-line MRZ structure will not be found. Example 2: With [optimizeSingleLine] set to true, a single-line IBAN will be found faster through OCR. Note that it could still be found if [optimizeSingleLine] is false, but it will take longer.
 * @property extractVINFromBarcode Defines whether extracting VIN number from ISO Barcodes. If set to true, engine will try to extract VIN number from scanned ISO barcode data.
 * @property ocrResolutionLimit Deprecated, replaced by [inputHeightLimit].
 * @property maximumNumberOfAccumulatedFrames Specifies the maximum amount of frames that can be used for result accumulation. If this parameter is equal to 1 then result accumulation is disabled.
 * @property minimumNumberOfRequiredFramesWithEqualScanningResult Specifies the minimum amount of frames that should come to a result in order to return successful recognition. This parameter applies only to `maximumNumberOfAccumulatedFrames` > 1.
 */
data class VinScannerConfiguration(
    var inputHeightLimit: Int = 60,
    var optimizeSingleLine: Boolean = true,
    var extractVINFromBarcode: Boolean = false,
    @Deprecated("Replaced by VinScannerConfiguration.inputHeightLimit.")
    var ocrResolutionLimit: Int = 0,
    var maximumNumberOfAccumulatedFrames: Int = 3,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
) {
    /**
     * Absent keys fall back to the same defaults as the primary constructor, so a partial map is
     * accepted. A key that is present but null or of the wrong type fails its cast and throws.
     * Numbers go through Number.toInt(), so any numeric type is accepted and fractions are cut
     * toward zero: 60.9 becomes 60.
     */
    constructor(source: Map<String, Any?>) : this(
        inputHeightLimit = if (source.containsKey("inputHeightLimit")) (source["inputHeightLimit"] as Number).toInt() else 60,
        optimizeSingleLine = if (source.containsKey("optimizeSingleLine")) source["optimizeSingleLine"] as Boolean else true,
        extractVINFromBarcode = if (source.containsKey("extractVINFromBarcode")) source["extractVINFromBarcode"] as Boolean else false,
        ocrResolutionLimit = if (source.containsKey("ocrResolutionLimit")) (source["ocrResolutionLimit"] as Number).toInt() else 0,
        maximumNumberOfAccumulatedFrames = if (source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
        minimumNumberOfRequiredFramesWithEqualScanningResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2,
    )

    /**
     * Every field is written, including the deprecated ocrResolutionLimit, under the same keys the
     * map constructor reads. Feeding this output back through fromJson gives an equal
     * configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("inputHeightLimit", JsonPrimitive(inputHeightLimit))
        put("optimizeSingleLine", JsonPrimitive(optimizeSingleLine))
        put("extractVINFromBarcode", JsonPrimitive(extractVINFromBarcode))
        put("ocrResolutionLimit", JsonPrimitive(ocrResolutionLimit))
        put("maximumNumberOfAccumulatedFrames", JsonPrimitive(maximumNumberOfAccumulatedFrames))
        put("minimumNumberOfRequiredFramesWithEqualScanningResult", JsonPrimitive(minimumNumberOfRequiredFramesWithEqualScanningResult))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // The JSON text must be an object at the top level; any other element makes jsonObject
        // throw. Missing fields then take their defaults.
        fun fromJson(jsonString: String): VinScannerConfiguration = VinScannerConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        // Same values as calling the constructor with no arguments.
        fun default(): VinScannerConfiguration = VinScannerConfiguration()
    }
}
