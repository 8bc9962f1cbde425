/*
 * Holds matching settings for the four-state postal barcode formats: a regex filter, a minimum
 * size score, a quiet-zone flag and the list of enabled formats, which defaults to five postal
 * formats. Instances come from the defaults, from a key-value map, or from a JSONObject that is
 * first turned into a map. toJson writes the same keys back with a _type tag, and clone copies the
 * fields into a new instance.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class BarcodeFormatCommonFourStateConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.00,
    override var addAdditionalQuietZone: Boolean = false,
    var formats: List<BarcodeFormat> = listOf(
        BarcodeFormat.AUSTRALIA_POST,
        BarcodeFormat.JAPAN_POST,
        BarcodeFormat.ROYAL_MAIL,
        BarcodeFormat.ROYAL_TNT_POST,
        BarcodeFormat.USPS_INTELLIGENT_MAIL
    )
): BarcodeFormatConfigurationBase(), Parcelable {
    companion object {
        @JvmStatic
        fun default(): BarcodeFormatCommonFourStateConfiguration {
            return BarcodeFormatCommonFourStateConfiguration()
        }
    }

    override val _type: String = "BarcodeFormatCommonFourStateConfiguration"
    /**
     * A missing key falls back to the primary constructor's default. A present key is cast
     * directly, so a null or wrongly typed value throws. minimumSizeScore accepts any Number; for
     * example, an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>): this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.00,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList()
        else listOf(
            BarcodeFormat.AUSTRALIA_POST,
            BarcodeFormat.JAPAN_POST,
            BarcodeFormat.ROYAL_MAIL,
            BarcodeFormat.ROYAL_TNT_POST,
            BarcodeFormat.USPS_INTELLIGENT_MAIL
        ),
    )

    /**
     * Converts the JSONObject with toMap and reuses the map constructor, so both inputs follow the
     * same defaults and casts.
     */
    constructor(json: JSONObject): this(toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "BarcodeFormatCommonFourStateConfiguration")
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        val formatsJsonArray = JSONArray()
        // Each format is written with its own toJson, the counterpart of the
        // BarcodeFormat.fromJson call in the map constructor.
        formats.forEach { formatsJsonArray.put(it.toJson()) }
        json.put("formats", formatsJsonArray)

        return json
    }

    override fun clone(): BarcodeFormatCommonFourStateConfiguration {
        return BarcodeFormatCommonFourStateConfiguration(
            regexFilter,
            minimumSizeScore,
            addAdditionalQuietZone,
            formats.map { it }
        )
    }
}
