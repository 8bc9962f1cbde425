/*
 * Holds one integer, filterType, as a ParametricFilter variant and converts it to and from JSON.
 * The map constructor reads the same "filterType" key that toJson writes, so toJsonString and
 * fromJson form a round trip.
 */
package io.gallero.sdk.kmp.imageprocessing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class LegacyFilter(
    var filterType: kotlin.Int = 0
) : ParametricFilter() {
    
  /**
   * A missing key yields 0. A present value must be a Number, and toInt truncates it, so 2.7
   * becomes 2.
   */
  constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("filterType")) { (source["filterType"] as Number).toInt() } else { 0 }
  )
  
  override val _type: String = "LegacyFilter"
  
  override fun toJson(config: ToJsonConfiguration): kotlinx.serialization.json.JsonObject {
    return buildJsonObject {
      put("_type", JsonPrimitive("LegacyFilter"))
      put("filterType", JsonPrimitive(this@LegacyFilter.filterType))
    }
  }
  
  fun toJsonString(config: ToJsonConfiguration): String {
    return kotlinx.serialization.json.Json.encodeToString(kotlinx.serialization.json.JsonObject.serializer(), this.toJson(config))
  }
  
  companion object {
    fun fromJson(jsonString: String): LegacyFilter {
      // The parsed object goes through fromJsonObject into the map constructor, so its missing-key
      // defaults apply here too.
      return LegacyFilter(fromJsonObject(kotlinx.serialization.json.Json.parseToJsonElement(jsonString).jsonObject))
    }
    
    fun default(): LegacyFilter {
      return LegacyFilter()
    }
  }
}
