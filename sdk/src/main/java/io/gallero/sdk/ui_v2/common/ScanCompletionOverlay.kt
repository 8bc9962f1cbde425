package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Defines configuration for the success overlay that appears on top of the Camera screen as a feedback for successful scan.
 */
@Parcelize
data class ScanCompletionOverlay(
  /**
   * The message to display in the success overlay.
   *
   * The default value is equivalent to:
   *
   * ```
   * StyledText(
   * text = "?completionOverlaySuccessMessage",
   * foreground = GalleroColor("?sbColorOnPrimary"),
   * )
   * ```
   *
   */
  var message: StyledText = StyledText(
    text = "?completionOverlaySuccessMessage",
    color = GalleroColor("?sbColorOnPrimary", false)
  ),
  /** The tint color of the checkmark icon that appears on the center of the Success overlay. */
  var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
  /** The color of the overlay's background. */
  var overlayBackgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
  /** The timeout between close of the completion animation and the flow coming back to the after scan screen. */
  var timeout: Int = 1000,
) : Parcelable {

  /** Creates the [ScanCompletionOverlay] object from JSON object. */
  constructor(json: JSONObject) : this(source = json.toMap())

  /** Creates the [ScanCompletionOverlay] object from JSON source map. */
  constructor(source: Map<String, Any?>) : this(
    message = if (source.containsKey("message")) (StyledText(source["message"] as Map<String, Any?>)) else (StyledText(
      text = "?completionOverlaySuccessMessage",
      color = GalleroColor("?sbColorOnPrimary", false)
    )),
    iconColor = if (source.containsKey("iconColor")) (GalleroColor(source["iconColor"] as String, false)) else (GalleroColor("?sbColorOnPrimary", false)),
    overlayBackgroundColor = if (source.containsKey("overlayBackgroundColor")) (GalleroColor(source["overlayBackgroundColor"] as String, false)) else (GalleroColor(
      "?sbColorSurfaceHigh", false
    )),
    timeout = if (source.containsKey("timeout")) (((source["timeout"] as Number)).toInt()) else (1000),
  )

  /** Serializes this object to JSON. */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
    // Only the message takes the config argument; the color fields serialize without it.
    put("message", message.toJson(config))
    put("iconColor", iconColor.toJson())
    put("overlayBackgroundColor", overlayBackgroundColor.toJson())
    // The timeout is written as an Int. When reading, the map constructor accepts any Number and
    // truncates it with toInt(), so 1500.9 becomes 1500. A missing key falls back to 1000.
    put("timeout", timeout)
  }

  /** Returns a copy of the [ScanCompletionOverlay] object with all of its fields copied. */
  fun clone() = ScanCompletionOverlay(
    message = this.message.clone(),
    iconColor = GalleroColor(value = this.iconColor.value),
    overlayBackgroundColor = GalleroColor(value = this.overlayBackgroundColor.value),
    timeout = this.timeout,
  )

  /**
   * default() returns a new instance with the same values as the no-argument constructor, so
   * callers never share mutable state.
   */
  companion object {
    // @JvmStatic exposes default() to Java as a static method on ScanCompletionOverlay.
    @JvmStatic
    fun default() = ScanCompletionOverlay()
  }
}
