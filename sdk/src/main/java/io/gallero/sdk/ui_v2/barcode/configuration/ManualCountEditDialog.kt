/*
 * Holds the look of a dialog sheet: three colours, two styled texts, two button configurations and
 * an icon style, made Parcelable through @Parcelize. It is built from a string-keyed map with a
 * default for each missing entry, written back to a JSONObject under the same keys, and copied
 * with its nested objects by clone.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

@Parcelize
@Immutable
data class ManualCountEditDialog(
	/** Background color of the sheet. */
	var sheetColor: GalleroColor,
	/** Color of the dividers. */
	var dividerColor: GalleroColor,
	/** Color of the modal overlay. */
	var modalOverlayColor: GalleroColor,
	/** Configuration for the title. */
	var title: StyledText,
	/** Configuration for the info. */
	var info: StyledText,
	/** Configuration for the update button. */
	var updateButton: ButtonConfiguration,
	/** Configuration for the cancel button. */
	var cancelButton: ButtonConfiguration,
	/** Configuration for the clear text button. */
	var clearTextButton: IconStyle
) : Parcelable {

	/**
	 * Reads each entry by key; a missing or null entry yields a default, fixed strings for the
	 * colours and no-argument objects for the rest. An entry of the wrong type, such as a number
	 * under sheetColor, fails its cast with ClassCastException.
	 */
	constructor(json: Map<String, Any?>) : this(
		sheetColor = GalleroColor(json["sheetColor"] as String? ?: "?sbColorSurface"),
		dividerColor = GalleroColor(json["dividerColor"] as String? ?: "?sbColorOutline"),
		modalOverlayColor = GalleroColor(json["modalOverlayColor"] as String? ?: "?sbColorModalOverlay"),
		title = (json["title"]?.let { StyledText(it as Map<String, Any?>) }) ?: StyledText(),
		info = (json["info"]?.let { StyledText(it as Map<String, Any?>) }) ?: StyledText(),
		updateButton = (json["updateButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) }) ?: ButtonConfiguration(),
		cancelButton = (json["cancelButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) }) ?: ButtonConfiguration(),
		clearTextButton = (json["clearTextButton"]?.let { IconStyle(it as Map<String, Any?>) }) ?: IconStyle(),
	)

	/**
	 * With every key absent, each field takes its default from the map constructor.
	 */
	constructor() : this(emptyMap())

    /**
     * The colours are written without options, while config is handed on to each nested object's
     * own toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("title", title.toJson(config))
        put("info", info.toJson(config))
        put("updateButton", updateButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        put("clearTextButton", clearTextButton.toJson(config))
    }

    /**
     * copy alone would reuse the nested objects; cloning them gives the result its own instances,
     * while the colour values stay shared with the original.
     */
    fun clone(): ManualCountEditDialog = copy(title = title.clone(), info = info.clone(), updateButton = updateButton.clone(), cancelButton = cancelButton.clone(), clearTextButton = clearTextButton.clone())
}
