package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/** Class that stores sound-related settings: Should a sound be played when scanning an object? */
public data class Sound(
  /**
   * Enable or disable the success beep. Default: `true`.
   */
  public var successBeepEnabled: Boolean = true,
  /**
   * Set the sound type to be played when an object has been successfully scanned.
   * Default: `.modernBeep`.
   */
  public var soundType: SoundType = SoundType.MODERN_BEEP,
) {
  /**
   * Missing keys fall back to the property defaults. A present key whose value is null or of
   * another type throws instead of defaulting, and an unknown sound name throws from
   * SoundType.fromJson.
   */
  public constructor(source: Map<String, Any?>) : this(
    if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean else true,
    if (source.containsKey("soundType")) SoundType.fromJson(source["soundType"] as String) else SoundType.MODERN_BEEP,
  )
  /** Returns JSON object. */
  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()) = buildJsonObject {
      // These keys must match the ones the map constructor reads, or fromJson(toJsonString())
      // loses the values and restores defaults.
      put("successBeepEnabled", JsonPrimitive(successBeepEnabled))
      put("soundType", soundType.toJson())
    }
  /** Returns JSON object as a string. */  
  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(
      JsonObject.serializer(), toJson(config)
  )

  public companion object {
    /** Returns new object from JSON string. */
    public fun fromJson(jsonString: String): Sound = Sound(
      Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
    )


    /** Default configuration object. */
    public fun default_(): Sound = Sound(
      true, SoundType.MODERN_BEEP
    )
  }
}
