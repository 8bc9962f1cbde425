/*
 * Holds the credit card scanner's settings as a mutable, parcelable data class and converts them
 * to and from JSON. toJson writes each field under its own name, and the Map constructor reads
 * those same keys back, using each field's default when a key is absent. The JSONObject
 * constructor first turns the JSON into a map with toMap.
 */
package io.gallero.sdk.creditcard

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class CreditCardScannerConfiguration(
    var useDocumentDetector: Boolean = true,
    var requireExpiryDate: Boolean = true,
    var requireCardholderName: Boolean = true,
    /**
     * Allows to configure how multiple credit card scan results are accumulated into a smart result.
     */
    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
    /**
     * Determines whether the resulting credit card image is part of the produced final result.
     */
    var returnCreditCardImage: Boolean = false,
    var processingMode: ProcessingMode = ProcessingMode.AUTO,
) : Parcelable {

    /**
     * Plain copy() would share one resultAccumulationConfig instance, so that field is replaced
     * with the result of its own clone().
     */
    public fun clone(): CreditCardScannerConfiguration = this.copy(
        resultAccumulationConfig = resultAccumulationConfig.clone(),
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("useDocumentDetector", useDocumentDetector)
            put("requireExpiryDate", requireExpiryDate)
            put("requireCardholderName", requireCardholderName)
            put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
            put("returnCreditCardImage", returnCreditCardImage)
            // The Map constructor reads this key back as a String and passes it to
            // ProcessingMode.fromJson.
            put("processingMode", processingMode.toJson())
        }
    }

    /**
     * A key that is present but holds null or a value of another type makes its cast throw. For
     * example, a map with only "returnCreditCardImage" set to true yields true there and defaults
     * for every other field.
     */
    public constructor(source: Map<String, Any?>) : this(
        useDocumentDetector = if (source.containsKey("useDocumentDetector")) source["useDocumentDetector"] as Boolean else true,
        requireExpiryDate = if (source.containsKey("requireExpiryDate")) source["requireExpiryDate"] as Boolean else true,
        requireCardholderName = if (source.containsKey("requireCardholderName")) source["requireCardholderName"] as Boolean else true,
        resultAccumulationConfig = if (source.containsKey("resultAccumulationConfig")) ResultAccumulationConfiguration(source["resultAccumulationConfig"] as Map<String, Any?>) else ResultAccumulationConfiguration(),
        returnCreditCardImage = if (source.containsKey("returnCreditCardImage")) source["returnCreditCardImage"] as Boolean else false,
        processingMode = if (source.containsKey("processingMode")) ProcessingMode.fromJson(source["processingMode"] as String) else ProcessingMode.AUTO,
    )

    public constructor(json: JSONObject) : this(toMap(json))

    public companion object {
        // Lets Java callers write CreditCardScannerConfiguration.default() without going through
        // Companion.
        @JvmStatic
        public fun default(): CreditCardScannerConfiguration {
            return CreditCardScannerConfiguration()
        }
    }
}
