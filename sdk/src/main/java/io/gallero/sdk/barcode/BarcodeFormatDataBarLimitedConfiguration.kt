/*
 * Holds the reading settings for one one-dimensional barcode format as a mutable, parcelable data
 * class and converts them to and from JSON. A JSONObject is first turned into a map by toMap. The
 * map constructor then reads each known key and falls back to the same defaults as the primary
 * constructor when a key is absent. toJson writes every field under the same keys plus a _type
 * tag, so its output can be read back by the JSON constructor.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeFormatDataBarLimitedConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    override var minimum1DQuietZoneSize: Int = 6,
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 1,
    override var oneDConfirmationMode: OneDConfirmationMode = OneDConfirmationMode.THOROUGH,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * Holds the same string that toJson writes as a literal under "_type"; the two must stay
     * equal.
     */
    override val _type: String = "BarcodeFormatDataBarLimitedConfiguration"

    /**
     * Creates a new config object from the supplied parameters.
     * @param source the map with parameters.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * Creates a new config object from the supplied parameters.
     * @param json      the JSON object with parameters.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * The config argument is not read, so the output depends only on the fields. The enum fields
     * go through their toJson here and are parsed with fromJson when read back.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "BarcodeFormatDataBarLimitedConfiguration")

        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
        json.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        json.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
        json.put("gs1Handling", gs1Handling.toJson())

        return json
    }

    companion object {
        /**
         * Gives the all-default instance: empty filter, score 0.0, no extra quiet zone, quiet zone
         * 6, 1 frame, THOROUGH, PARSE.
         */
        @JvmStatic
        fun default_(): BarcodeFormatDataBarLimitedConfiguration {
            return BarcodeFormatDataBarLimitedConfiguration()
        }
    }

    /**
     * Copies every field into a new instance. The values are strings, primitives and enum
     * constants, so changing a var on the clone leaves the source unchanged.
     */
    override fun clone(): BarcodeFormatDataBarLimitedConfiguration =
        BarcodeFormatDataBarLimitedConfiguration(
            regexFilter = regexFilter,
            minimumSizeScore = minimumSizeScore,
            addAdditionalQuietZone = addAdditionalQuietZone,
            minimum1DQuietZoneSize = minimum1DQuietZoneSize,
            minimumNumberOfRequiredFramesWithEqualRecognitionResult = minimumNumberOfRequiredFramesWithEqualRecognitionResult,
            oneDConfirmationMode = oneDConfirmationMode,
            gs1Handling = gs1Handling
        )

}
