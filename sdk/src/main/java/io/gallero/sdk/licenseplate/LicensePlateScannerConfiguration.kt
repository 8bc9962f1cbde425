package io.gallero.sdk.licenseplate

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The Map and JSON constructors fall back to the primary defaults (3, 2, ML) only when a key is
 * absent. A present key holding null or a value of the wrong type throws instead. Fractional
 * numbers are truncated, e.g. 2.9 becomes 2.
 */
@Parcelize
/**
 * Represents the license plate scanner configuration and the detection frame rate limits.
 *
 * @property maximumNumberOfAccumulatedFrames A limit of the maximum number of frames allowed to be accumulated.
 * @property minimumNumberOfRequiredFramesWithEqualScanningResult The minimum number of frames required to produce
 *           an equal result (license plate value) to complete the license plate recognition successfully.
 * @property scannerStrategy Strategy used by scanner
 */
data class LicensePlateScannerConfiguration(
    var maximumNumberOfAccumulatedFrames: Int = 3,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
    var scannerStrategy: LicensePlateScannerStrategy = LicensePlateScannerStrategy.ML
) : Parcelable {

    /**
     * Creates configuration from the specified [Map].
     *
     * @param source A map representing a JSON string to be converted to a [LicensePlateScannerConfiguration].
     */
    constructor(source: Map<String, Any>) : this(
        maximumNumberOfAccumulatedFrames =
            if (source.containsKey("maximumNumberOfAccumulatedFrames"))
                (source["maximumNumberOfAccumulatedFrames"] as Number).toInt()
            else 3,
        minimumNumberOfRequiredFramesWithEqualScanningResult =
            if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult"))
                (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt()
            else 2,
        scannerStrategy =
            if (source.containsKey("scannerStrategy"))
                LicensePlateScannerStrategy.fromJson(source["scannerStrategy"] as String)
            else LicensePlateScannerStrategy.ML
    )

    /**
     * Creates configuration from the specified [JSONObject].
     *
     * @param json A [JSONObject] to be converted to a [LicensePlateScannerConfiguration].
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        with(json) {
            put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
            // These keys match the ones the Map constructor reads.
            put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
            put("scannerStrategy", scannerStrategy.toJson())
        }
        return json
    }

    /**
     * Clones the current [LicensePlateScannerConfiguration] instance.
     */
    fun clone() : LicensePlateScannerConfiguration {
        // Builds a new object field by field, so setting its fields leaves this one unchanged. The
        // scannerStrategy reference is passed through as is.
        return LicensePlateScannerConfiguration(
            maximumNumberOfAccumulatedFrames,
            minimumNumberOfRequiredFramesWithEqualScanningResult,
            scannerStrategy
        )
    }

    companion object {
        @JvmStatic
        fun default(): LicensePlateScannerConfiguration {
            // Each call returns a new instance, so a caller may mutate it without affecting
            // others.
            return LicensePlateScannerConfiguration()
        }
    }
}
