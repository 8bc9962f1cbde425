/*
 * Holds the credit card scanner settings and converts them to and from JSON. The map constructor
 * reads each key that is present and otherwise falls back to the same defaults as the primary
 * constructor. The JSONObject constructor routes through toMap into the map constructor, and
 * toJson writes the same five keys back. clone also clones the nested accumulation settings, and
 * the scanner uses it on every read and write of its configuration.
 */
package io.gallero.sdk.creditcard

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

import kotlin.jvm.JvmStatic

/**
 * Configuration of the credit card scanner.
 *
 * @property useDocumentDetector Whether a document detector is used.
 * @property scanningMode Either [CreditCardScanningMode.LIVE] or [CreditCardScanningMode.SINGLE_SHOT].
 * @property requireExpiryDate Whether the card's expiry date is required.
 * @property requireCardholderName Whether the cardholder's name is required.
 * @property resultAccumulationConfig The [ResultAccumulationConfiguration] used for accumulating results.
 */
@Parcelize
data class CreditCardScannerConfiguration(
    var useDocumentDetector: Boolean = true,
    var scanningMode: CreditCardScanningMode = CreditCardScanningMode.LIVE,
    var requireExpiryDate: Boolean = true,
    var requireCardholderName: Boolean = true,
    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration()
) : Parcelable {

    /**
     * Presence is tested with containsKey, so a key that holds null is not defaulted and its cast
     * fails, as does a value of the wrong type. scanningMode must be an exact enum name such as
     * "LIVE", because valueOf throws otherwise.
     */
    internal constructor(source: Map<String, Any?>) : this(
        useDocumentDetector = if (source.containsKey("useDocumentDetector")) source["useDocumentDetector"] as Boolean else true,
        scanningMode = if (source.containsKey("scanningMode")) CreditCardScanningMode.fromJson(source["scanningMode"] as String) else CreditCardScanningMode.LIVE,
        requireExpiryDate = if (source.containsKey("requireExpiryDate")) source["requireExpiryDate"] as Boolean else true,
        requireCardholderName = if (source.containsKey("requireCardholderName")) source["requireCardholderName"] as Boolean else true,
        resultAccumulationConfig = if (source.containsKey("resultAccumulationConfig")) ResultAccumulationConfiguration(source["resultAccumulationConfig"] as Map<String, Any?>) else ResultAccumulationConfiguration()
    )

    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the mode as its enum name, which the map constructor reads back. The config argument
     * is used only for the nested accumulation settings.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("useDocumentDetector", useDocumentDetector)
            put("scanningMode", scanningMode.toJson())
            put("requireExpiryDate", requireExpiryDate)
            put("requireCardholderName", requireCardholderName)
            put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
        }
    }

    /**
     * The data class copy() would keep the same ResultAccumulationConfiguration reference, but
     * this calls clone() on the nested field instead.
     */
    fun clone(): CreditCardScannerConfiguration =
        CreditCardScannerConfiguration(
            useDocumentDetector = useDocumentDetector,
            scanningMode = scanningMode,
            requireExpiryDate = requireExpiryDate,
            requireCardholderName = requireCardholderName,
            resultAccumulationConfig = resultAccumulationConfig.clone(),
        )

    companion object {
        // JvmStatic lets Java call default() on the class itself. The result uses every
        // constructor default.
        @JvmStatic
        fun default(): CreditCardScannerConfiguration = CreditCardScannerConfiguration()
    }
}
