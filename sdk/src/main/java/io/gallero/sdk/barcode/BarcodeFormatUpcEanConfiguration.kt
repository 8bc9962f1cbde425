/*
 * Holds the settings for scanning UPC and EAN barcodes, namely the 1D options it shares with its
 * base class and options specific to these formats. An instance comes from the primary
 * constructor, from a key-value map, or from a JSONObject that is first turned into such a map.
 * toJson writes every setting back under the same key names the map constructor reads, with enums
 * converted through their own toJson. clone builds an independent instance with the same values,
 * and Parcelize lets the object be passed through Android parcels.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary constructor's properties only, so _type
 * is not parceled and is simply re-initialised to its fixed value.
 */
@Parcelize
data class BarcodeFormatUpcEanConfiguration
/**
 * The first six parameters override properties of BarcodeFormatOneDConfigurationBase, and the rest
 * are specific to UPC and EAN. The defaults here must stay equal to the fallbacks in the map
 * constructor, or the two ways of building an instance will drift apart.
 */
constructor(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,

    /**
     * If true, barcodes are returned without their check digit.
     *
     * Default: false
     */
    var stripCheckDigits: Boolean = false,

    /**
     * Specify which barcode defects to reconstruct.
     *
     * Default: GENERIC_AND_THERMAL
     */
    var barcodeDefectProfile: BarcodeDefectProfile = BarcodeDefectProfile.GENERIC_AND_THERMAL,

    /**
     * Whether the specialized detector for blurry barcodes is used.
     *
     * Default: ENABLE
     */
    var blurryOneDScanner: ConfigState = ConfigState.ENABLE,

    /**
     * Whether damaged barcodes are reconstructed in a post-processing step.
     *
     * Default: ENABLE
     */
    var damagedBarcodeReconstruction: ConfigState = ConfigState.ENABLE,

    var ean8: Boolean = true,
    var ean13: Boolean = true,
    var upca: Boolean = true,
    var upce: Boolean = true,

    /**
     * Which barcodes with or without an attached extension are scanned.
     *
     * Default: ALLOW_ANY
     */
    var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,

    /** Minimum number of frames with an equal recognition result for barcodes without extension. */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless: Int = 1,
    
    /**
     * If true, a UPC-E barcode result is converted to its UPC-A representation.
     *
     * Default: false
     */
    var convertUpceToUpca: Boolean = false
) : BarcodeFormatOneDConfigurationBase(), Parcelable {
    // Fixed tag that toJson writes first, so the serialised object names its concrete type.
    override val _type: String = "BarcodeFormatUpcEanConfiguration"

    // Each key that is absent falls back to the primary constructor's default. A key that is
    // present is cast directly, so a value of the wrong type throws ClassCastException, and a null
    // value throws NullPointerException. Numbers accept any Number, so minimum1DQuietZoneSize
    // given as 6.7 becomes 6 and minimumSizeScore given as 1 becomes 1.0. Enum fields expect their
    // JSON string and go through the matching fromJson.
    constructor(source: Map<String, Any?>) : this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
            oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
            
            stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
            barcodeDefectProfile = if (source.containsKey("barcodeDefectProfile")) BarcodeDefectProfile.fromJson(source["barcodeDefectProfile"] as String) else BarcodeDefectProfile.GENERIC_AND_THERMAL,
            blurryOneDScanner = if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson(source["blurryOneDScanner"] as String) else ConfigState.ENABLE,
            damagedBarcodeReconstruction = if (source.containsKey("damagedBarcodeReconstruction")) ConfigState.fromJson(source["damagedBarcodeReconstruction"] as String) else ConfigState.ENABLE,
            ean8 = if (source.containsKey("ean8")) source["ean8"] as Boolean else true,
            ean13 = if (source.containsKey("ean13")) source["ean13"] as Boolean else true,
            upca = if (source.containsKey("upca")) source["upca"] as Boolean else true,
            upce = if (source.containsKey("upce")) source["upce"] as Boolean else true,

            extensions = if (source.containsKey("extensions")) UpcEanExtensionBehavior.fromJson(source["extensions"] as String) else UpcEanExtensionBehavior.ALLOW_ANY,
            minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless"] as Number).toInt() else 1,
            convertUpceToUpca = if (source.containsKey("convertUpceToUpca")) source["convertUpceToUpca"] as Boolean else false,
    )

    // Converts the JSON with toMap and then takes the map path, so missing keys get the same
    // defaults.
    constructor(json: JSONObject) : this(toMap(json))

    // Gives callers a factory that returns the all-defaults configuration, the same as calling the
    // no-argument constructor.
    companion object {
        // Makes default() callable from Java as a static method on the class, without going
        // through Companion.
        @JvmStatic
        fun default(): BarcodeFormatUpcEanConfiguration = BarcodeFormatUpcEanConfiguration()
    }

    // Writes every property, including the inherited 1D options. Booleans and numbers are written
    // as they are, and enums become the values their toJson returns, which the map constructor
    // then hands to fromJson.
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // Written before the settings so that the type tag leads the object.
        json.put("_type", _type)

        json.put("regexFilter", regexFilter)

        json.put("minimumSizeScore", minimumSizeScore)

        json.put("addAdditionalQuietZone", addAdditionalQuietZone)

        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)

        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)

        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())

        json.put("stripCheckDigits", stripCheckDigits)

        json.put("barcodeDefectProfile", barcodeDefectProfile.toJson())

        json.put("blurryOneDScanner", blurryOneDScanner.toJson())

        json.put("damagedBarcodeReconstruction", damagedBarcodeReconstruction.toJson())

        json.put("ean8", ean8)

        json.put("ean13", ean13)

        json.put("upca", upca)

        json.put("upce", upce)

        json.put("extensions", extensions.toJson())

        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless", minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless)

        json.put("convertUpceToUpca", convertUpceToUpca)

        // The result holds 18 entries: _type plus each of the 17 constructor properties.
        return json
    }

    override fun clone(): BarcodeFormatUpcEanConfiguration {
        // Arguments are positional and follow the primary constructor's order. Several neighbours
        // share a type, such as ean8, ean13, upca and upce, which are all Boolean. Reordering the
        // constructor without updating this call would therefore still compile but swap values
        // silently.
        return BarcodeFormatUpcEanConfiguration(
                regexFilter,
                minimumSizeScore,
                addAdditionalQuietZone,
                minimum1DQuietZoneSize,
                minimumNumberOfRequiredFramesWithEqualRecognitionResult,
                oneDConfirmationMode,
                stripCheckDigits, 
                barcodeDefectProfile, 
                blurryOneDScanner, 
                damagedBarcodeReconstruction, 
                ean8, 
                ean13, 
                upca, 
                upce, 
                extensions,
                minimumNumberOfRequiredFramesWithEqualRecognitionResultExtensionless,
                convertUpceToUpca
        )
    }
}
