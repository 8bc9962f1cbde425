/*
 * Holds the acknowledgement screen settings as a Parcelable data class marked @Immutable for
 * Compose, even though its fields are var. An instance comes from the primary constructor's
 * defaults, from a string-keyed map, or from a JSONObject that is first turned into such a map.
 * toJson writes the same six keys that the map constructor reads, so its output can be passed back
 * through the JSONObject constructor. clone builds a new instance from clones of the nested
 * objects.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.IconUserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * @param[minimumQuality] The minimum document quality threshold
 */
@Parcelize
@Immutable
data class AcknowledgementScreenConfiguration(
    var topBarTitle: StyledText = StyledText(false, "?acknowledgementTitle", GalleroColor("?sbColorOnPrimary", false)),
    var minimumQuality: DocumentQuality = DocumentQuality.POOR,
    var acknowledgementMode: AcknowledgementMode = AcknowledgementMode.ALWAYS,
    var badImageHint: IconUserGuidanceConfiguration = IconUserGuidanceConfiguration(
        visible = true,
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        title = StyledText(
            text = "?acknowledgementScreenBadDocumentHint",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        background = BackgroundStyle(
            GalleroColor("?sbColorNegative", false),
            GalleroColor("?sbColorNegative", false),
            0.0
        )
    ),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var bottomBar: AcknowledgementBottomBar = AcknowledgementBottomBar()
) : Parcelable {

    /**
     * A fallback is used only when a key is missing. A key that is present with a value of another
     * type, such as a number under "minimumQuality", makes its cast throw. The fallbacks repeat
     * the primary constructor's defaults, so both places must be changed together.
     */
    constructor(source: Map<String, Any?>) : this(
        topBarTitle = if (source.containsKey("topBarTitle")) StyledText(source.get("topBarTitle") as Map<String, Any?>) else StyledText(false, "?acknowledgementTitle", GalleroColor("?sbColorOnPrimary", false)),
        minimumQuality = if (source.containsKey("minimumQuality")) DocumentQuality.fromJson(source.get("minimumQuality") as String) else DocumentQuality.POOR,
        acknowledgementMode = if (source.containsKey("acknowledgementMode")) AcknowledgementMode.fromJson(source.get("acknowledgementMode") as String) else AcknowledgementMode.ALWAYS,
        badImageHint = if (source.containsKey("badImageHint")) IconUserGuidanceConfiguration(source.get("badImageHint") as Map<String, Any?>) else IconUserGuidanceConfiguration(
            visible = true,
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            title = StyledText(
                text = "?acknowledgementScreenBadDocumentHint",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            background = BackgroundStyle(
                GalleroColor("?sbColorNegative", false),
                GalleroColor("?sbColorNegative", false),
                0.0
            )
        )
        ,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source.get("backgroundColor") as String, false) else GalleroColor("?sbColorOutline", false),
        bottomBar = if (source.containsKey("bottomBar")) AcknowledgementBottomBar(source.get("bottomBar") as Map<String, Any?>) else AcknowledgementBottomBar()
    )

    /**
     * Converts the JSONObject with toMap and delegates to the map constructor, so JSON input
     * follows the same missing-key rules.
     */
    constructor(source: JSONObject) : this(source.toMap())

    /**
     * Writes every field, even when it equals its default. config goes only to the nested objects
     * whose toJson takes it; the two enums and the color serialize without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()
        result.put("topBarTitle", topBarTitle.toJson(config))
        result.put("minimumQuality", minimumQuality.toJson())
        result.put("acknowledgementMode", acknowledgementMode.toJson())
        result.put("badImageHint", badImageHint.toJson(config))
        result.put("backgroundColor", backgroundColor.toJson())
        result.put("bottomBar", bottomBar.toJson(config))

        return result
    }

    fun clone(): AcknowledgementScreenConfiguration {
        // Arguments are passed by position, so their order must match the primary constructor's
        // parameter order. The enum values are reused as they are, and the color is rebuilt from
        // its value through GalleroColor's one-argument constructor.
        return AcknowledgementScreenConfiguration(
            topBarTitle.clone(),
            minimumQuality,
            acknowledgementMode,
            badImageHint.clone(),
            GalleroColor(backgroundColor.value),
            bottomBar.clone()
        )
    }

    companion object {
        /**
         * With JvmStatic, Java callers can write AcknowledgementScreenConfiguration.default()
         * without going through Companion.
         */
        @JvmStatic
        fun default(): AcknowledgementScreenConfiguration {
            return AcknowledgementScreenConfiguration()
        }
    }
    
}
