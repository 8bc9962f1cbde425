/*
 * Holds the settings for scanning Code 39 barcodes and their related variants, and converts them
 * to and from parcels, string-keyed maps and JSON. The JSONObject constructor turns its input into
 * a map and passes it to the map constructor. The map constructor uses the same defaults as the
 * primary constructor whenever a key is absent. toJson writes back every constructor property plus
 * a "_type" tag, and it uses the same key names that the map constructor reads. Enum settings
 * leave as strings through toJson and return through fromJson, so those two conversions must
 * agree.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration for Code 39 format.
 *
 * This format variant provides additional properties.
 *
 * @property stripCheckDigits Strip check digits.
 * @property minimumTextLength Minimum length of a barcode text.
 * @property maximumTextLength Maximum length of a barcode text.
 * @property blurryOneDScanner Scanning in blurry images.
 * @property damagedBarcodeReconstruction Scanning damaged barcodes.
 * @property code32 Scanning Code 32.
 * @property code39 Scanning Code 39.
 * @property pzn7 Scanning PZN 7.
 * @property pzn8 Scanning PZN 8.
 * @property tryCode39ExtendedMode Decode Extended Code 39.
 * @property useCode39CheckDigit Enable the use of the Code39 check digit.
 */
@Parcelize
data class BarcodeFormatCode39Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var blurryOneDScanner: ConfigState = ConfigState.ENABLE,
    var damagedBarcodeReconstruction: ConfigState = ConfigState.ENABLE,
    var code32: Boolean = false,
    var code39: Boolean = true,
    var pzn7: Boolean = true,
    var pzn8: Boolean = true,
    var tryCode39ExtendedMode: Boolean = false,
    var useCode39CheckDigit: Boolean = false
) : BarcodeFormatOneDConfigurationBase(), Parcelable {
    /**
     * A missing key falls back to its default. A key that is present but holds null or a wrongly
     * typed value makes its cast throw. Numbers are read through Number, so JSON integers, longs
     * and doubles are all accepted, and toInt truncates, so 6.9 becomes 6.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) (source["regexFilter"] as String) else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) (source["addAdditionalQuietZone"] as Boolean) else false,
        if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson((source["oneDConfirmationMode"] as String)) else OneDConfirmationMode.THOROUGH,
        if (source.containsKey("stripCheckDigits")) (source["stripCheckDigits"] as Boolean) else false,
        if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson((source["blurryOneDScanner"] as String)) else ConfigState.ENABLE,
        if (source.containsKey("damagedBarcodeReconstruction")) ConfigState.fromJson((source["damagedBarcodeReconstruction"] as String)) else ConfigState.ENABLE,
        if (source.containsKey("code32")) (source["code32"] as Boolean) else false,
        if (source.containsKey("code39")) (source["code39"] as Boolean) else true,
        if (source.containsKey("pzn7")) (source["pzn7"] as Boolean) else true,
        if (source.containsKey("pzn8")) (source["pzn8"] as Boolean) else true,
        if (source.containsKey("tryCode39ExtendedMode")) (source["tryCode39ExtendedMode"] as Boolean) else false,
        if (source.containsKey("useCode39CheckDigit")) (source["useCode39CheckDigit"] as Boolean) else false
    )

    /**
     * This is a constant tag, so it is kept out of the parcel, and after unparceling it takes this
     * literal again.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatCode39Configuration"

    /**
     * Goes through the map constructor, so JSON input gets the same defaults and the same cast
     * failures as map input.
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * The keys written here must match the ones the map constructor reads, or values fed back
     * through the JSONObject constructor quietly fall back to defaults. The map constructor
     * ignores "_type".
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().also { json ->
        json.put("_type", "BarcodeFormatCode39Configuration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Written as a string so that OneDConfirmationMode.fromJson in the map constructor can
        // read it back.
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("stripCheckDigits", stripCheckDigits)
        json.put("minimumTextLength", minimumTextLength)
        json.put("maximumTextLength", maximumTextLength)
        // Both ConfigState values follow the same string round trip as oneDConfirmationMode.
        json.put("blurryOneDScanner", blurryOneDScanner.toJson())
        json.put("damagedBarcodeReconstruction", damagedBarcodeReconstruction.toJson())
        json.put("code32", code32)
        json.put("code39", code39)
        json.put("pzn7", pzn7)
        json.put("pzn8", pzn8)
        json.put("tryCode39ExtendedMode", tryCode39ExtendedMode)
        json.put("useCode39CheckDigit", useCode39CheckDigit)
    }

    companion object {
        /**
         * Returns a configuration with default values of all available settings.
         */
        @JvmStatic
        fun default() = BarcodeFormatCode39Configuration()
    }

    /**
     * Make a copy of the object
     */
    override fun clone() = copy()
}
