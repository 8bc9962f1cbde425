/*
 * Holds the settings for the barcode format this class names: a regex filter, a minimum size
 * score, an extra quiet zone flag and a check-digit flag. An instance can be built from Kotlin
 * defaults, from a key/value map, or from a JSONObject, which is first turned into a map. toJson
 * writes every field back under the same keys, with a _type tag. clone gives a separate copy that
 * can be changed without affecting the original.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@Parcelize
data class BarcodeFormatRoyalMailConfiguration(override var regexFilter: String = "",
                                               override var minimumSizeScore: Double = 0.0,
                                               override var addAdditionalQuietZone: Boolean = false,
                                               var stripCheckDigits: Boolean = false) : BarcodeFormatFourStateConfigurationBase(), Parcelable {
  /**
   * Declared in the body, so data-class equals, hashCode, copy and Parcelize all ignore it, and
   * every instance carries the same tag.
   */
  override val _type: String = "BarcodeFormatRoyalMailConfiguration"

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
            source["addAdditionalQuietZone"] as Boolean,
          stripCheckDigits =
          if (!source.containsKey("stripCheckDigits"))
            false
          else
            source["stripCheckDigits"] as Boolean
  )

  /**
   * Goes through the map constructor, so JSON input gets the same defaults and cast rules.
   */
  constructor(json: JSONObject): this(json.toMap())

  companion object {
    /**
     * Default constructor for convenient initialisation from Kotlin.
     */
    @JvmStatic
    fun default() = BarcodeFormatRoyalMailConfiguration()
  }

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val json = JSONObject()
    json.put("_type", "BarcodeFormatRoyalMailConfiguration")

    json.put("regexFilter", regexFilter)
    json.put("minimumSizeScore", minimumSizeScore)
    json.put("addAdditionalQuietZone", addAdditionalQuietZone)
    json.put("stripCheckDigits", stripCheckDigits)

    return json
  }

  /**
   * Builds a new instance from the current values, so later changes to either object's var
   * properties leave the other unchanged.
   */
  override fun clone(): BarcodeFormatRoyalMailConfiguration =
          BarcodeFormatRoyalMailConfiguration(regexFilter, minimumSizeScore, addAdditionalQuietZone, stripCheckDigits)
}
