/*
 * Holds the QR-code decoding settings: the shared 2D options plus GS1 handling, strict mode and
 * which QR variants are enabled. It can be parcelled and converted to and from JSON. toJson writes
 * every field under a _type tag. The JSON constructor turns its input into a map and reads each
 * key back, using the primary-constructor default for any key that is absent.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatQrCodeConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var fallbackEncoding: CharacterEncoding = CharacterEncoding.UNKNOWN,

    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true,
    var qr: Boolean = true,
    var microQr: Boolean = false,
    var rmqr: Boolean = false,
) : BarcodeFormatTwoDConfigurationBase(), Parcelable {

    companion object {
        @JvmStatic
        fun default_(): BarcodeFormatQrCodeConfiguration {
            return BarcodeFormatQrCodeConfiguration()
        }
    }

    override fun clone(): BarcodeFormatQrCodeConfiguration {
        return copy()
    }

    /**
     * _type is a constant set at construction, so it is left out of the parcel.
     */
    @IgnoredOnParcel
    override val _type = "BarcodeFormatQRCodeConfiguration"
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)

        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        // Enums are written through their own toJson and read back through fromJson in the map
        // constructor.
        json.put("fallbackEncoding", fallbackEncoding.toJson())
        json.put("gs1Handling", gs1Handling.toJson())
        json.put("strictMode", strictMode)
        json.put("qr", qr)
        json.put("microQr", microQr)
        json.put("rmqr", rmqr)

        return json
    }

    /**
     * A present key whose value has the wrong type or is null fails its cast and throws. Any
     * Number is accepted for minimumSizeScore, so an Int 1 becomes 1.0.
     */
    constructor(json: JSONObject) : this(json.toMap())

    // Missing keys fall back to the same defaults as the primary constructor
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        fallbackEncoding = if (source.containsKey("fallbackEncoding")) CharacterEncoding.fromJson(source["fallbackEncoding"] as String) else CharacterEncoding.UNKNOWN,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true,
        qr = if (source.containsKey("qr")) source["qr"] as Boolean else true,
        microQr = if (source.containsKey("microQr")) source["microQr"] as Boolean else false,
        rmqr = if (source.containsKey("rmqr")) source["rmqr"] as Boolean else false
    )
}
