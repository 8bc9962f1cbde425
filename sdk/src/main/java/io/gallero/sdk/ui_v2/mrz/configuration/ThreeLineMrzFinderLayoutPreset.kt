/*
 * Describes a finder layout of three MRZ text lines and a finder aspect ratio. The primary
 * constructor, the map constructor and default() all share the same defaults. toJson writes each
 * field under its own key plus the _type tag, and the map constructor reads those keys back, so
 * toJson output rebuilds an equal preset.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ThreeLineMrzFinderLayoutPreset constructor( // primary constructor
  var mrzTextLine1: String = "I<USA2342353464<<<<<<<<<<<<<<<",
  var mrzTextLine2: String = "9602300M2904076USA<<<<<<<<<<<2",
  var mrzTextLine3: String = "SMITH<<JACK<<<<<<<<<<<<<<<<<<<",
  val adjustedFinderAspectRatio: Double = 4.3125
) : MrzFinderLayoutPreset(), Parcelable {

  override val _type = "ThreeLineMRZFinderLayoutPreset"

  constructor(source: Map<String, Any?>) : this( // secondary constructor
    if (source.containsKey("mrzTextLine1")) source["mrzTextLine1"] as String else "I<USA2342353464<<<<<<<<<<<<<<<",
    if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "9602300M2904076USA<<<<<<<<<<<2",
    if (source.containsKey("mrzTextLine3")) source["mrzTextLine3"] as String else "SMITH<<JACK<<<<<<<<<<<<<<<<<<<",
    if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 4.3125)

  constructor(json: JSONObject) : this(toMap(json))

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val json = JSONObject()
    json.put("_type", "ThreeLineMRZFinderLayoutPreset")
    json.put("mrzTextLine1", mrzTextLine1)
    json.put("mrzTextLine2", mrzTextLine2)
    json.put("mrzTextLine3", mrzTextLine3)
    json.put("adjustedFinderAspectRatio", adjustedFinderAspectRatio)
    return json
  }

  companion object {
    @JvmStatic
    fun default() = ThreeLineMrzFinderLayoutPreset()
  }

  override fun clone(): ThreeLineMrzFinderLayoutPreset {
    // Strings are immutable, so passing the same text values gives an independent copy.
    return ThreeLineMrzFinderLayoutPreset(mrzTextLine1, mrzTextLine2, mrzTextLine3, adjustedFinderAspectRatio)
  }
}
