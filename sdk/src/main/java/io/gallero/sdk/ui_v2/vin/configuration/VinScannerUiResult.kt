package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.vin.VinBarcodeResult
import io.gallero.sdk.vin.VinScannerResult
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The result of the VIN scanner screen: the VIN read from the text and the one found in a barcode. Fields as in the
 * multiplatform twin (`kmp.ui_v2.vin.configuration.VinScannerUiResult`), which reads this one's [toJson].
 */
@Parcelize
data class VinScannerUiResult(
    val textResult: TextPatternScannerResult,
    val barcodeResult: VinBarcodeResult,
) : Parcelable {

    constructor(result: VinScannerResult) : this(result.textResult, result.barcodeResult)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("textResult", textResult.toJson(config))
        put("barcodeResult", barcodeResult.toJson(config))
    }
}
