/*
 * Carries the filter, size-score and quiet-zone settings for the barcode format this class names,
 * with no check-digit option. It can be built from defaults, from a map of keys to values, or from
 * a JSONObject converted to such a map. toJson writes the three fields back under those keys, plus
 * a _type tag. clone returns an independent copy.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@Parcelize
data class BarcodeFormatRoyalTntPostConfiguration(override var regexFilter: String = "",
                                                  override var minimumSizeScore: Double = 0.0,
                                                  override var addAdditionalQuietZone: Boolean = false) : BarcodeFormatFourStateConfigurationBase(), Parcelable {
  /**
   * The tag spells TNT in capitals, unlike the class name, so anything that matches on _type must
   * use this exact string. Being a body property, it is left out of equals and parcelling.
   */
  override val _type: String = "BarcodeFormatRoyalTNTPostConfiguration"

  @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
  constructor(source: Map<String, Any?>): this(
          regexFilter =
          if (!source.containsKey("regexFilter"))
            ""
          else
            source["regexFilter"] as String,
          minimumSizeScore =
          if (!source.containsKey("minimumSizeScore"))
            0.0
          else
            (source["minimumSizeScore"] as Number).toDouble(),
          addAdditionalQuietZone =
          if (!source.containsKey("addAdditionalQuietZone"))
            false
          else
            source["addAdditionalQuietZone"] as Boolean
  )

  /**
   * Shares the map constructor's defaults and casts.
   */
  constructor(json: JSONObject): this(json.toMap())

  companion object {
    /**
     * Default constructor for convenient initialisation from Kotlin.
     */
    @JvmStatic
    fun default() = BarcodeFormatRoyalTntPostConfiguration()
  }

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val json = JSONObject()
    json.put("_type", "BarcodeFormatRoyalTNTPostConfiguration")

    json.put("regexFilter", regexFilter)
    json.put("minimumSizeScore", minimumSizeScore)
    json.put("addAdditionalQuietZone", addAdditionalQuietZone)

    return json
  }

  /**
   * New instance with the same three values, so mutating one leaves the other unchanged.
   */
  override fun clone(): BarcodeFormatRoyalTntPostConfiguration =
          BarcodeFormatRoyalTntPostConfiguration(regexFilter, minimumSizeScore, addAdditionalQuietZone)
}
