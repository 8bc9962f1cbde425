/*
 * Configures a preview button shown as text, holding an accessibility description and a styled
 * label, each with a default value. An instance can be built from a map or a JSONObject, where
 * missing keys fall back to the same defaults. It is written back to JSON tagged with its type
 * name and can be cloned.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class TextButtonMode constructor(

	// Accessibility content description to be used in order to describe the button.
	var accessibilityDescription: kotlin.String = "?accessibilityDescriptionCameraPreviewButton",

	// Styling related parameters.
	var style: io.gallero.sdk.ui_v2.common.StyledText = io.gallero.sdk.ui_v2.common.StyledText(text = "?cameraPreviewButtonTitle", color = io.gallero.sdk.ui_v2.common.GalleroColor("?sbColorOnPrimary", false))

) : PreviewButton(), Parcelable {
    override val _type: kotlin.String = "TextButtonMode"

	/**
	 * Each key is tested with containsKey, so an absent key yields the same default as the primary
	 * constructor, and style is built from its own nested map.
	 */
	@Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
	constructor(source: kotlin.collections.Map<String, Any?>) : this(if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as kotlin.String else "?accessibilityDescriptionCameraPreviewButton", if (source.containsKey("style")) io.gallero.sdk.ui_v2.common.StyledText(source["style"] as kotlin.collections.Map<String, Any?>) else io.gallero.sdk.ui_v2.common.StyledText(text = "?cameraPreviewButtonTitle", color = io.gallero.sdk.ui_v2.common.GalleroColor("?sbColorOnPrimary", false)))

	/**
	 * Converts the JSON to a map and delegates, so JSON input follows the same defaulting rules as
	 * map input.
	 */
	constructor(json: JSONObject) : this(json.toMap())

	override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
		// Writing the type name lets a reader of the JSON tell this PreviewButton subtype from
		// others.
		put("_type", "TextButtonMode")
		put("accessibilityDescription", accessibilityDescription)
		put("style", style.toJson(config = config))
	}

	/**
	 * Only style goes through its own clone(); the string is passed as is, which is enough because
	 * Kotlin strings are immutable.
	 */
	override fun clone(): io.gallero.sdk.ui_v2.document.configuration.TextButtonMode {
		return io.gallero.sdk.ui_v2.document.configuration.TextButtonMode(
			accessibilityDescription, style.clone()
		)
	}

    companion object {
		@JvmStatic
		fun default(): TextButtonMode {
			return TextButtonMode()
		}
    }
}
