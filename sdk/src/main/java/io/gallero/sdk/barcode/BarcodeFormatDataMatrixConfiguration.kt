/*
 * Holds the settings for detecting data matrix codes and moves them between Kotlin objects, a
 * key-value map, JSON and an Android Parcel. The map constructor reads the same keys that toJson
 * writes. It uses the primary constructor's defaults for any key that is absent. The JSON
 * constructor turns its input into a map and then delegates to the map constructor. clone copies
 * the mutable holder and default builds a fresh one, so callers never share an instance.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration with properties for the detection of data matrix codes.
 */
@Parcelize
data class BarcodeFormatDataMatrixConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var fallbackEncoding: CharacterEncoding = CharacterEncoding.UNKNOWN,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var twoDDecoderMode: TwoDDecodingMode = TwoDDecodingMode.HIGH_EFFORT
) : BarcodeFormatTwoDConfigurationBase(), Parcelable {
    /**
     * Matches the _type value written by toJson, so both name this class with the same string.
     */
    override val _type: String = "BarcodeFormatDataMatrixConfiguration"

    /**
     * Copies each field into a new object, so reassigning a field on the copy leaves the original
     * unchanged.
     */
    override fun clone(): BarcodeFormatDataMatrixConfiguration = BarcodeFormatDataMatrixConfiguration(
        regexFilter = this.regexFilter,
        minimumSizeScore = this.minimumSizeScore,
        addAdditionalQuietZone = this.addAdditionalQuietZone,
        fallbackEncoding = this.fallbackEncoding,
        gs1Handling = this.gs1Handling,
        twoDDecoderMode = this.twoDDecoderMode
    )

    companion object {
        // Returns the all-defaults instance: empty regex filter, score 0.0, no extra quiet zone,
        // UNKNOWN fallback encoding, PARSE GS1 handling and HIGH_EFFORT decoding.
        @JvmStatic
        fun default(): BarcodeFormatDataMatrixConfiguration {
            return BarcodeFormatDataMatrixConfiguration()
        }
    }

    /**
     * An absent key takes its default, but a present key must hold the matching type, so a null or
     * mistyped value makes its cast throw. minimumSizeScore accepts any Number, so an Int 2
     * becomes 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter"))
            source.get("regexFilter") as String
        else
            "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore"))
            (source.get("minimumSizeScore") as Number).toDouble()
        else
            0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone"))
            source.get("addAdditionalQuietZone") as Boolean
        else
            false,
        fallbackEncoding = if (source.containsKey("fallbackEncoding"))
            CharacterEncoding.fromJson(source.get("fallbackEncoding") as String)
        else
            CharacterEncoding.UNKNOWN,
        gs1Handling = if (source.containsKey("gs1Handling"))
            Gs1Handling.fromJson(source.get("gs1Handling") as String)
        else
            Gs1Handling.PARSE,
        twoDDecoderMode = if (source.containsKey("twoDDecoderMode"))
            TwoDDecodingMode.fromJson(source.get("twoDDecoderMode") as String)
        else
            TwoDDecodingMode.HIGH_EFFORT
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val obj = JSONObject()
        obj.put("_type", "BarcodeFormatDataMatrixConfiguration")

        obj.put("regexFilter", regexFilter)
        obj.put("minimumSizeScore", minimumSizeScore)
        obj.put("addAdditionalQuietZone", addAdditionalQuietZone)
        obj.put("fallbackEncoding", fallbackEncoding.toJson())
        obj.put("gs1Handling", gs1Handling.toJson())
        obj.put("twoDDecoderMode", twoDDecoderMode.toJson())

        return obj
    }
}
