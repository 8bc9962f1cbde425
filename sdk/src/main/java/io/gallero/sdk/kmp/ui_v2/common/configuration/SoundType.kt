package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

/** Type of sound that should be played when scanning an object. */
public enum class SoundType {
  /** Modern high-pitched beep sound. */
  MODERN_BEEP,
  /** Classic beep sound similar to a shutter-release sound. */
  CLASSIC_BEEP,
  ;
  /**
   * Writes the constant name, such as "MODERN_BEEP", so renaming a constant changes the JSON.
   */
  public fun toJson() = JsonPrimitive(name)
  public companion object {
    // valueOf is case-sensitive and throws IllegalArgumentException for anything but an exact
    // constant name.
    public fun fromJson(json: String) = SoundType.valueOf(json)
  }
}
