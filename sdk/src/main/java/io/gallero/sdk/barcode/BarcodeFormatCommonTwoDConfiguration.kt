package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * This is a class containing several configuration parameters
 * related to usual 2D-matrix codes.
 *
 * For a list of possible values for [Gs1Handling], [CharacterEncoding],
 * and [BarcodeFormat] see the corresponding enum descriptions.
 *
 * @property [gs1Handling] This decides whether and how any embedded GS1 Application Identifiers should be handled.
 * GS1 Application Identifiers are the equivalent of tags, instead of <tag>value</tag>,
 * they use the format (number)value - so (01)12345678901234 would be an entry with the number 01
 * and the value 12345678901234.
 *
 * @property [strictMode] Decides whether strict mode is enabled for decoding multi-part barcodes.
 *
 * @property [fallbackEncoding] If the character set encoding can't be detected from the QR/Data Matrix's
 * code metadata, then this encoding value is used.
 *
 * @property [formats] Using this set as a filter, you can control which barcode formats should be recognized by the engine.
 */
@Parcelize
data class BarcodeFormatCommonTwoDConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true,
    var fallbackEncoding: CharacterEncoding = CharacterEncoding.UNKNOWN,
    var formats: List<BarcodeFormat> = defaultFormats,
) : BarcodeFormatConfigurationBase(), Parcelable {

    /**
     * This is written under "_type" so the serialized object names its configuration kind.
     */
    override val _type: String = "BarcodeFormatCommonTwoDConfiguration"

    /**
     * Each missing key falls back to the same default as the primary constructor. A key that is
     * present with a null or wrongly typed value throws instead of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilterOf(source),
        minimumSizeScoreOf(source),
        addAdditionalQuietZoneOf(source),
        gs1HandlingOf(source),
        strictModeOf(source),
        fallbackEncodingOf(source),
        formatsOf(source)
    )

    /**
     * This reads the same keys that toJson writes, so a toJson result can be passed back in.
     */
    constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        json.put("gs1Handling", gs1Handling.toJson())
        json.put("strictMode", strictMode)
        json.put("fallbackEncoding", fallbackEncoding.toJson())
        // Formats are written in list order, and an empty list gives an empty array.
        json.put("formats", JSONArray().apply { formats.forEach { put(it.toJson()) } })
        return json
    }

    /**
     * A plain copy() would share the formats list with the original, so the list is rebuilt here.
     * The enum entries themselves are shared.
     */
    override fun clone() = copy(formats = formats.map { it })

    companion object {
        private fun regexFilterOf(source: Map<String, Any?>): String {
            return if (source.containsKey("regexFilter")) {
                source["regexFilter"] as String
            } else {
                ""
            }
        }

        private fun minimumSizeScoreOf(source: Map<String, Any?>): Double {
            // Any Number is accepted, so a whole number such as 1 parsed from JSON as an Int
            // becomes 1.0.
            return if (source.containsKey("minimumSizeScore")) {
                (source["minimumSizeScore"] as Number).toDouble()
            } else {
                0.0
            }
        }

        private fun addAdditionalQuietZoneOf(source: Map<String, Any?>): Boolean {
            return if (source.containsKey("addAdditionalQuietZone")) {
                source["addAdditionalQuietZone"] as Boolean
            } else {
                false
            }
        }

        private fun gs1HandlingOf(source: Map<String, Any?>): Gs1Handling {
            return if (source.containsKey("gs1Handling")) {
                Gs1Handling.fromJson(source["gs1Handling"] as String)
            } else {
                Gs1Handling.PARSE
            }
        }

        private fun strictModeOf(source: Map<String, Any?>): Boolean {
            return if (source.containsKey("strictMode")) {
                source["strictMode"] as Boolean
            } else {
                true
            }
        }

        private fun fallbackEncodingOf(source: Map<String, Any?>): CharacterEncoding {
            return if (source.containsKey("fallbackEncoding")) {
                CharacterEncoding.fromJson(source["fallbackEncoding"] as String)
            } else {
                CharacterEncoding.UNKNOWN
            }
        }

        // A present but empty list gives no formats at all, not the defaults. Every element must
        // be a String.
        private fun formatsOf(source: Map<String, Any?>): List<BarcodeFormat> {
            return if (source.containsKey("formats")) {
                (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList()
            } else {
                defaultFormats
            }
        }

        private val defaultFormats = listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.MAXI_CODE,
            BarcodeFormat.MICRO_QR_CODE,
            BarcodeFormat.MICRO_PDF_417,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.RMQR_CODE
        )

        // JvmStatic lets Java callers call default() on the class without going through Companion.
        @JvmStatic
        fun default() = BarcodeFormatCommonTwoDConfiguration()
    }
}
