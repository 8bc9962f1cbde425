/*
 * Finder layout preset with no settings of its own, identified only by its _type tag.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class NoLayoutPreset constructor( // primary constructor
) : MrzFinderLayoutPreset(), Parcelable {

  override val _type = "NoLayoutPreset"

  /**
   * Ignores every map entry, so any JSON map yields the same empty preset.
   */
  constructor(source: Map<String, Any?>) : this( // secondary constructor
  )

  constructor(json: JSONObject) : this(toMap(json))

  /**
   * Output holds only the _type tag, and reading it back gives a preset like this one.
   */
  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val json = JSONObject()
    json.put("_type", "NoLayoutPreset")
    return json
  }

  companion object {
    @JvmStatic
    fun default() = NoLayoutPreset()
  }

  override fun clone(): NoLayoutPreset {
    return NoLayoutPreset()
  }
}
