/*
 * Holds the options for reading MSI Plessey barcodes and converts them to and from a key-value
 * form. An instance can be built from defaults, from a map or from a JSONObject, and toJson writes
 * it back under the same keys the map constructor reads. Parcelize lets the class be passed
 * between Android components as a Parcel. clone copies the checksum list so that changing it on
 * the clone leaves the original unchanged.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class BarcodeFormatMsiPlesseyConfiguration(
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
    var checksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> = listOf(MsiPlesseyChecksumAlgorithm.MOD_10),
) : BarcodeFormatOneDConfigurationBase(), Parcelable {

    /**
     * The property is set in the class body rather than in the primary constructor, so it is
     * excluded from the Parcel and gets the same fixed value each time an instance is built.
     * toJson writes it under the "_type" key.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatMSIPlesseyConfiguration"

    /**
     * An absent key gets the same default as the primary constructor. A key that is present but
     * null or of the wrong type makes its cast throw. Numeric keys take any Number, so 6.0 becomes
     * 6 and 2.9 becomes 2. Each item in checksumAlgorithms must be a String.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) (source["addAdditionalQuietZone"] as Boolean) else false,
        minimum1DQuietZoneSize = if (source.containsKey("minimum1DQuietZoneSize")) (source["minimum1DQuietZoneSize"] as Number).toInt() else 6,
        minimumNumberOfRequiredFramesWithEqualRecognitionResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualRecognitionResult")) (source["minimumNumberOfRequiredFramesWithEqualRecognitionResult"] as Number).toInt() else 1,
        oneDConfirmationMode = if (source.containsKey("oneDConfirmationMode")) OneDConfirmationMode.fromJson(source["oneDConfirmationMode"] as String) else OneDConfirmationMode.THOROUGH,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) (source["stripCheckDigits"] as Boolean) else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 1,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        blurryOneDScanner = if (source.containsKey("blurryOneDScanner")) ConfigState.fromJson(source["blurryOneDScanner"] as String) else ConfigState.ENABLE,
        checksumAlgorithms = if (source.containsKey("checksumAlgorithms")) ((source["checksumAlgorithms"] as List<Any?>).map { MsiPlesseyChecksumAlgorithm.fromJson(it as String) }).toList() else listOf(
            MsiPlesseyChecksumAlgorithm.MOD_10
        )
    )

    /**
     * Turns the object into a map and then builds the instance through the map constructor, so it
     * uses the same defaults and casts.
     */
    constructor(json: JSONObject) : this(json.toMap())

    // covariant cloning
    override fun clone(): BarcodeFormatMsiPlesseyConfiguration = copy(checksumAlgorithms = checksumAlgorithms.toMutableList())

    /**
     * Enum fields are written as their toJson values, not as enum names.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().also {
            // @formatter:off
            it.put("_type", _type)
            it.put("regexFilter", regexFilter)
            it.put("minimumSizeScore", minimumSizeScore)
            it.put("addAdditionalQuietZone", addAdditionalQuietZone)
            it.put("minimum1DQuietZoneSize", minimum1DQuietZoneSize)
            it.put("minimumNumberOfRequiredFramesWithEqualRecognitionResult", minimumNumberOfRequiredFramesWithEqualRecognitionResult)
            it.put("oneDConfirmationMode", oneDConfirmationMode.toJson())
            it.put("stripCheckDigits", stripCheckDigits)
            it.put("minimumTextLength", minimumTextLength)
            it.put("maximumTextLength", maximumTextLength)
            it.put("blurryOneDScanner", blurryOneDScanner.toJson())
            // Algorithms keep their list order, and an empty list becomes an empty array.
            it.put("checksumAlgorithms", JSONArray().apply {
                checksumAlgorithms.forEach { put(it.toJson()) }
            })
            // @formatter:on
        }
    }

    companion object {
        /**
         * Gives the same result as the no-argument constructor. JvmStatic lets Java code call it
         * on the class itself.
         */
        @JvmStatic fun default(): BarcodeFormatMsiPlesseyConfiguration {
            return BarcodeFormatMsiPlesseyConfiguration()
        }
    }
}
