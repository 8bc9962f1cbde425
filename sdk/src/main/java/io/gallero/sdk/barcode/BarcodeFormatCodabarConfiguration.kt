/*
 * Holds the Codabar barcode settings on top of the shared one-dimensional options, and converts
 * them to and from key/value form. An instance comes from the primary constructor's defaults, from
 * a map, from a JSONObject routed through that map, or from `default_()`. `toJson` writes the same
 * keys that the map constructor reads, so its output can be fed back in. Enum-like fields cross
 * that boundary as strings through their `toJson`/`fromJson` pair.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Barcode format Codabar configurations.
 * See [BarcodeFormatOneDConfigurationBase] for more details.
 */
@Parcelize
public data class BarcodeFormatCodabarConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    public var minimumTextLength: Int = 1,
    public var maximumTextLength: Int = 0,
    public var blurryOneDScanner: ConfigState = ConfigState.ENABLE,
    public var returnStartEnd: Boolean = false,
) : Parcelable, BarcodeFormatOneDConfigurationBase() {
    /**
     * Left out of the parcel because the initializer sets the same constant again whenever an
     * instance is recreated.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatCodabarConfiguration"

    /**
     * An absent key falls back to the same default as the primary constructor. A present key whose
     * value has the wrong type, or is null, makes the cast throw. Numbers are accepted as any
     * `Number`, so 6.9 for `minimum1DQuietZoneSize` becomes 6 through `toInt`.
     */
    constructor(source: Map<String, Any?>)
    :
        this(
            regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
            minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
            addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
            minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
            oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode"))  OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
            minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
            maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
            blurryOneDScanner = if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson(source["blurryOneDScanner"] as String) else ConfigState.ENABLE,
            returnStartEnd = if (source.containsKey("returnStartEnd")) source["returnStartEnd"] as Boolean else false,
        )

    /**
     * Reuses the map constructor on the map that `toMap` builds, so JSON input follows the same
     * key, default and cast rules.
     */
    constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val obj = JSONObject()
        // Writes the literal type name rather than reading `_type`. Both hold the same string, and
        // they must stay in step.
        obj.put("_type", "BarcodeFormatCodabarConfiguration")

        obj.put("regexFilter", regexFilter)
        obj.put("minimumSizeScore", minimumSizeScore)
        obj.put("addAdditionalQuietZone", addAdditionalQuietZone)
        obj.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        obj.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        // Enum-like values are stored as the strings that the map constructor turns back through
        // `fromJson`.
        obj.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        obj.put("minimumTextLength", minimumTextLength)
        obj.put("maximumTextLength", maximumTextLength)
        obj.put("blurryOneDScanner", blurryOneDScanner.toJson())
        obj.put("returnStartEnd", returnStartEnd)

        return obj
    }

    companion object {
        /**
         * Factory that creates an instance of BarcodeFormatCodabarConfiguration with default params
         */
        @JvmStatic
        public fun default_(): BarcodeFormatCodabarConfiguration {
            // Repeats the primary constructor's defaults, so a change to a default has to be made
            // in both places.
            return BarcodeFormatCodabarConfiguration(
            regexFilter = "",
            minimumSizeScore = 0.0,
            addAdditionalQuietZone = false,
            minimum1DQuietZoneSize = 6,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = 1,
            oneDConfirmationMode = OneDConfirmationMode.THOROUGH,
            minimumTextLength = 1,
            maximumTextLength = 0,
            blurryOneDScanner = ConfigState.ENABLE,
            returnStartEnd = false)
        }
    }

    /**
     * Passes the arguments by position, so they must follow the primary constructor's parameter
     * order. If the two `Int` text-length parameters were swapped in that order, minimum and
     * maximum would exchange values with no compile error.
     */
    override fun clone(): BarcodeFormatCodabarConfiguration = BarcodeFormatCodabarConfiguration(
        regexFilter,
        minimumSizeScore,
        addAdditionalQuietZone,
        minimum1DQuietZoneSize,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult,
        oneDConfirmationMode,
        minimumTextLength,
        maximumTextLength,
        blurryOneDScanner,
        returnStartEnd
    )

}
