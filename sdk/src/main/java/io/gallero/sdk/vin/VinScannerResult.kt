/*
 * Holds a VIN scan outcome as a text-pattern result paired with a barcode result, and converts it
 * between Parcel, map and JSON forms; the JSON constructor feeds the map constructor, and toJson
 * writes the same two keys that constructor reads.
 */
package io.gallero.sdk.vin

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class VinScannerResult(
    public val textResult: TextPatternScannerResult,
    public val barcodeResult: VinBarcodeResult,
) : Parcelable {

public constructor(source: Map<String, Any?>) : this(
        textResult =
        run {
          // getValue throws if the key is absent, so both keys are required; a value that is not a
          // map fails the cast below.
          val value = source.getValue("textResult")
          @Suppress("UNCHECKED_CAST")
          TextPatternScannerResult(value as Map<String, Any?>)
        },
        barcodeResult =
        run {
          val value = source.getValue("barcodeResult")
          @Suppress("UNCHECKED_CAST")
          VinBarcodeResult(value as Map<String, Any?>)
        },
    )

public constructor(json: JSONObject) : this(io.gallero.common.toMap(json))

public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
    // The same config is handed to both nested results so they serialize with matching settings.
    put("textResult", textResult.toJson(config))
    put("barcodeResult", barcodeResult.toJson(config))
  }

/**
     * Creates a copy of this VinScannerResult instance.
     *
     * @return A new VinScannerResult instance with the same property values.
     */
    public fun clone(): VinScannerResult = VinScannerResult(
        textResult = textResult.clone(),
        barcodeResult = barcodeResult.clone(),
    )
}
