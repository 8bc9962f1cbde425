package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The buttons of the acknowledgement screen's bottom bar (`AcknowledgementScreenConfiguration.bottomBar`): retake
 * the page or accept it. Fields and defaults of the multiplatform twin (`kmp.ui_v2.document.configuration`), but
 * its proceed-anyway button, whose class exists only there.
 */
@Parcelize
data class AcknowledgementBottomBar(
    var retakeButton: BarButtonConfiguration = defaultRetakeButton(),
    var acceptWhenAcceptableButton: BarButtonConfiguration = defaultAcceptButton(),
) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        retakeButton = (source["retakeButton"] as Map<String, Any?>?)?.let(::BarButtonConfiguration) ?: defaultRetakeButton(),
        acceptWhenAcceptableButton = (source["acceptWhenAcceptableButton"] as Map<String, Any?>?)?.let(::BarButtonConfiguration)
            ?: defaultAcceptButton(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("retakeButton", retakeButton.toJson(config))
        put("acceptWhenAcceptableButton", acceptWhenAcceptableButton.toJson(config))
    }

    fun clone(): AcknowledgementBottomBar = AcknowledgementBottomBar(retakeButton.clone(), acceptWhenAcceptableButton.clone())
}

// (the defaults are made by functions: building this class inside its own constructor's delegation is bytecode
// that Robolectric's instrumentation can't take)
private fun defaultRetakeButton() = button("?acknowledgementRetakeButtonTitle", "?accessibilityDescriptionAcknowledgementRetakeButton")

private fun defaultAcceptButton() = button("?acknowledgementAcceptButtonTitle", "?accessibilityDescriptionAcknowledgementAcceptButton")

private fun button(text: String, accessibilityDescription: String) = BarButtonConfiguration(
    title = StyledText(text = text, color = GalleroColor("?sbColorOnPrimary", false)),
    accessibilityDescription = accessibilityDescription,
    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
    icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
)
