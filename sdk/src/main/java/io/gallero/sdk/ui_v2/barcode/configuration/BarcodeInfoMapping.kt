package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Barcode information display configuration.
 */
@Immutable
@Parcelize
data class BarcodeInfoMapping(
  /**
   * Maps barcode items to corresponding UI information.
   * @see BarcodeItemMapper
   */
  var barcodeItemMapper: BarcodeItemMapper? = null,
  /**
   * Sets the background color for the barcode information container.
   *
   * Default: `"?sbColorSurface"`.
   */
  var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
  /**
   * Sets the color of the divider displayed at the top of bottom sheet barcode details.
   *
   * Default: `"?sbColorOutline"`.
   */
  var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
  /**
   * Sets the color of the overlay covering the viewfinder when the info mode is on.
   *
   * Default: `"?sbColorModalOverlay"`.
   */
  var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
  /**
   * Sets the message displayed while the barcode information is loading.
   *
   * Default:
   * ```
   * StyledText(
   *    text = "Loading message for barcode info mapping.",
   *    color = GalleroColor("?sbColorPrimary")
   * )
   * ```
   */
  var loadingMessage: StyledText = StyledText(
    text = "Loading message for barcode info mapping.",
    color = GalleroColor("?sbColorPrimary", false)
  ),
  /**
   * Sets the error state for the barcode information view.
   */
  var errorState: BarcodeItemErrorState = BarcodeItemErrorState()
) : Parcelable {
  /**
   * Keys missing from the map fall back to the same defaults as the primary constructor.
   * barcodeItemMapper is never read from the map, so it is always null here and is lost on a
   * toJson round trip.
   */
  constructor(source: Map<String, Any?>) : this(
    barcodeItemMapper = null,
    sheetColor = if (source.containsKey("sheetColor")) {
      // A present key must hold a String; a null value or another type makes the cast throw
      // instead of falling back to the default.
      GalleroColor(source["sheetColor"] as String, false)
    } else
      GalleroColor("?sbColorSurface", false),
    dividerColor = if (source.containsKey("dividerColor")) {
      GalleroColor(source["dividerColor"] as String, false)
    } else
      GalleroColor("?sbColorOutline", false),
    modalOverlayColor = if (source.containsKey("modalOverlayColor")) {
      GalleroColor(source["modalOverlayColor"] as String, false)
    } else
      GalleroColor("?sbColorModalOverlay", false),
    loadingMessage = if (source.containsKey("loadingMessage")) {
      // A present value that is not a Map throws ClassCastException.
      StyledText(source["loadingMessage"] as Map<String, Any?>)
    } else {
      StyledText(
        text = "Loading message for barcode info mapping.",
        color = GalleroColor("?sbColorPrimary", false)
      )
    },
    errorState = if (source.containsKey("errorState")) {
      BarcodeItemErrorState(source["errorState"] as Map<String, Any?>)
    } else
      BarcodeItemErrorState()
  )

  /**
   * The JSON is converted to a map first, so the map constructor's key rules apply.
   */
  constructor(json: JSONObject) : this(json.toMap())

  /**
   * Only the nested loadingMessage and errorState receive config, and barcodeItemMapper is not
   * written.
   */
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
    put(
      "sheetColor",
      sheetColor.toJson()
    )
    put(
      "dividerColor",
      dividerColor.toJson()
    )
    put(
      "modalOverlayColor",
      modalOverlayColor.toJson()
    )
    put(
      "loadingMessage",
      loadingMessage.toJson(config)
    )
    put(
      "errorState",
      errorState.toJson(config)
    )
  }

  /**
   * The copy shares the same barcodeItemMapper reference, while colors and nested values are
   * rebuilt as new instances.
   */
  fun clone(): BarcodeInfoMapping {
    return BarcodeInfoMapping(
      barcodeItemMapper = barcodeItemMapper,
      sheetColor = GalleroColor(sheetColor.value),
      dividerColor = GalleroColor(dividerColor.value),
      modalOverlayColor = GalleroColor(modalOverlayColor.value),
      loadingMessage = loadingMessage.clone(),
      errorState = errorState.clone()
    )
  }

  companion object {
    /**
     * Lets Java call BarcodeInfoMapping.default() without going through Companion.
     */
    @JvmStatic
    fun default() = BarcodeInfoMapping()
  }
}
