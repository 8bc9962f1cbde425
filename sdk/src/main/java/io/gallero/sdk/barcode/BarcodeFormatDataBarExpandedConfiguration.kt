package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration specific for recognizing GS1 DataBar Expanded barcodes.
 *
 * This type allows the configuration of [gs1Handling].
 *
 * @param regexFilter The filter that recognition results have to pass.
 * @param minimumSizeScore The minimum size score a recognition result needs to be accepted.
 * @param addAdditionalQuietZone If true, the quiet zone of the barcodes has to be larger than what the specification requires.
 * @param minimum1DQuietZoneSize The minimum quiet zone size the barcode has to satisfy.
 * @param minimumNumberOfRequiredFramesWithEqualRecognitionResult The minimum number of frames for which the recognition result has to be the same
 * to be flagged as detection result.
 * @param oneDConfirmationMode Determines which level of checks per barcode is used.
 * @param minimumTextLength Smallest valid payload length in characters.
 * Barcodes with less characters are rejected.
 * @param maximumTextLength Largest valid payload length in characters.
 * Barcodes with more characters are rejected.
 * @param gs1Handling Determines whether the payload is interpreted as GS1 data, and if so, how.
 */
@Parcelize
data class BarcodeFormatDataBarExpandedConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var minimumTextLength: Int = 1,
    var maximumTextLength: Int = 0,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatOneDConfigurationBase(), Parcelable {
    companion object {
        /**
         * Lets Java callers write BarcodeFormatDataBarExpandedConfiguration.default() without
         * going through Companion.
         */
        @JvmStatic
        fun default() = BarcodeFormatDataBarExpandedConfiguration()
    }
    /**
     * Discriminator for this configuration type; toJson writes the same string under "_type".
     */
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    override val _type: String = "BarcodeFormatDataBarExpandedConfiguration"

    /**
     * Any key absent from the map falls back to the same default as the primary constructor, so
     * both sets of defaults must change together. A present key with a null or wrongly typed value
     * throws, and numbers are truncated by toInt, so 6.9 becomes 6.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        regexFilter =
        if (source.containsKey("regexFilter")) (source["regexFilter"] as String) else "",
        minimumSizeScore =
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone =
        if (source.containsKey("addAdditionalQuietZone")) (source["addAdditionalQuietZone"] as Boolean) else false,
        minimum1DQuietZoneSize =
        if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult =
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode =
        if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        minimumTextLength =
        if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength =
        if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        gs1Handling =
        if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
        ) {
    }

    /**
     * Converts the JSON object to a map and reuses the map constructor, so the same defaults and
     * type rules apply.
     */
    constructor(
        json: JSONObject
    ) : this(
        source = json.toMap()
    ) {
    }

    /**
     * The keys written here must match the ones the map constructor reads, and enums go out
     * through toJson to be read back through fromJson, so a written object rebuilds an equal
     * configuration.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // This literal must stay equal to _type, since it names the concrete type in the output.
        json.put("_type", "BarcodeFormatDataBarExpandedConfiguration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("minimumTextLength", minimumTextLength)
        json.put("maximumTextLength", maximumTextLength)
        json.put("gs1Handling", gs1Handling.toJson())
        return json
    }

    override fun clone(): BarcodeFormatDataBarExpandedConfiguration {
        // Builds a new instance from the current field values; the enum values are shared, not
        // rebuilt.
        return BarcodeFormatDataBarExpandedConfiguration(
            regexFilter = regexFilter,
            minimumSizeScore = minimumSizeScore,
            addAdditionalQuietZone = addAdditionalQuietZone,
            minimum1DQuietZoneSize = minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode = oneDConfirmationMode,
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            gs1Handling = gs1Handling
        )
    }
}
