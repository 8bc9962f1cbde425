package io.gallero.sdk.vin

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Result of VIN recognition.
 * Contains data extracted from the [textResult] and from the [barcodeResult].
 */
@Parcelize
data class VinScannerResult(

    /**
     * Result from the Text Pattern Scanner.
     */
    val textResult: TextPatternScannerResult,

    /**
     * Result from the Barcode Scanner.
     */
    val barcodeResult: VinBarcodeResult

) : Parcelable {

    /**
     * Both keys are required: getValue throws if one is missing, and the cast throws if its value
     * is not a map.
     */
    internal constructor(map: Map<String, Any>) : this(
        TextPatternScannerResult(map.getValue("textResult") as Map<String, Any?>),
        VinBarcodeResult(map.getValue("barcodeResult") as Map<String, Any?>)
    )

    internal constructor(json: JSONObject) : this(json.toMap())

    /**
     * Keys match those read by the map constructor, so this output can be read back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("textResult", textResult.toJson(config))
        put("barcodeResult", barcodeResult.toJson(config))
    }

    /**
     * Calls clone() on each part rather than sharing them.
     */
    fun clone() = VinScannerResult(
        textResult = textResult.clone(),
        barcodeResult = barcodeResult.clone()
    )
}
