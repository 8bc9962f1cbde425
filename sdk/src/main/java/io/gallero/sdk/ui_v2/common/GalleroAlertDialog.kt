/*
 * Holds the settings for an alert dialog: title and subtitle text, sheet, overlay and divider
 * colors, and three button setups, with theme-reference defaults for each. An instance can be
 * built three ways: from defaults, from a string-keyed map, or from a JSONObject, which is first
 * turned into a map. toJson writes every field back out under the same keys by calling each
 * field's own toJson. Being Parcelable, the object can be passed through Android bundles and
 * intents.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of an alert dialog.
 *
 * @param title The title text.
 * @param subtitle The subtitle text.
 * @param sheetColor The dialog background color.
 * @param modalOverlayColor The overlay color.
 * @param dividerColor The divider color.
 * @param okButton The OK button configuration.
 * @param actionButton The action button configuration.
 * @param cancelButton The Cancel button configuration.
 */
@Immutable
@Parcelize
data class GalleroAlertDialog(
    var title: StyledText = StyledText(text = "Title", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(
        text = "Standard explanation message text.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var okButton: ButtonConfiguration = ButtonConfiguration(background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false))),
    var actionButton: ButtonConfiguration = ButtonConfiguration(visible = false, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(visible = true, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
) : Parcelable {
    /**
     * Each key that is absent gets the same default as the primary constructor. A present key is
     * cast without a check, so a null or wrongly typed value throws here. For example,
     * {"sheetColor": "#FF0000"} gives sheetColor GalleroColor("#FF0000", false), and every other
     * field keeps its default. Color keys expect a plain string, while text and button keys expect
     * nested maps.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(text = "Title", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = if (source.containsKey("subtitle")) StyledText(source["subtitle"] as Map<String, Any?>) else StyledText(text = "Standard explanation message text.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        okButton = if (source.containsKey("okButton")) ButtonConfiguration(source["okButton"] as Map<String, Any?>) else ButtonConfiguration(background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false))),
        actionButton = if (source.containsKey("actionButton")) ButtonConfiguration(source["actionButton"] as Map<String, Any?>) else ButtonConfiguration(visible = false, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
    )

    /**
     * Follows the same key and cast rules as the map constructor, because it only forwards
     * json.toMap().
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all eight fields under the keys the map constructor reads. Each value is whatever
     * that field's own toJson returns.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("title", title.toJson())
            put("subtitle", subtitle.toJson())
            put("sheetColor", sheetColor.toJson())
            put("modalOverlayColor", modalOverlayColor.toJson())
            put("dividerColor", dividerColor.toJson())
            put("okButton", okButton.toJson())
            put("actionButton", actionButton.toJson())
            put("cancelButton", cancelButton.toJson())
        }
    }

    companion object {
        /**
         * Lets Java callers write GalleroAlertDialog.default(). The result matches the no-argument
         * constructor.
         */
        @JvmStatic
        fun default(): GalleroAlertDialog = GalleroAlertDialog()
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): GalleroAlertDialog = copy(title = title.clone(), subtitle = subtitle.clone(), okButton = okButton.clone(), actionButton = actionButton.clone(), cancelButton = cancelButton.clone())
}
