package io.gallero.sdk.kmp.ui_v2.common.configuration

import kotlinx.serialization.json.JsonPrimitive

/** Defines the status bar  configuration in three different styles: DARK, LIGHT and HIDDEN. */
public enum class StatusBarMode {
  /** Use status bar with dark foreground. */
  DARK,
  /** Use status bar with light foreground. */
  LIGHT,
  /** Hide the status bar. */
  HIDDEN,
  ;
  public fun toJson() = JsonPrimitive(name)
  public companion object {
    // Accepts only "DARK", "LIGHT" or "HIDDEN" exactly; any other string throws
    // IllegalArgumentException.
    public fun fromJson(json: String) = StatusBarMode.valueOf(json)
  }
}
