/*
 * Holds the proceed-anyway button settings for an acknowledgement screen: one overall visibility
 * flag plus separate button setups for the document-not-found, unacceptable-quality and
 * uncertain-quality cases. Instances are built either directly with defaults, or from a key/value
 * map via the secondary constructor, which fromJson feeds from parsed JSON text. toJson writes
 * back the same four keys the map constructor reads, and toJsonString turns that object into text.
 * The defaults appear twice, as primary-constructor defaults and as fallbacks in the map
 * constructor, so both copies must change together.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configures a label, description (accessibility text),
 * and accent colors for the proceed anyway button
 * in an acknowledgement screen.
 */
data class AcknowledgementProceedAnywayButton(
    /** Whether the proceed anyway button is visible/hidden overall. */
    var visible: Boolean = true,
    /** Button configuration used when no document was found. */
    var documentNotFound: BarButtonConfiguration = BarButtonConfiguration(
        visible = true,
        title = StyledText(
            text = "?proceedAnywayButtonDocumentNotFound"
        ),
        accessibilityDescription = "?accessibilityDescriptionProceedAnywayButtonDocumentNotFound",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    /** Button configuration used when the document quality is unacceptable. */
    var unacceptableQuality: BarButtonConfiguration = BarButtonConfiguration(
        visible = false,
        title = StyledText(
            text = "?proceedAnywayButtonUnacceptableQuality",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionProceedAnywayButtonUnacceptableQuality",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    /** Button configuration used when the document quality is uncertain. */
    var uncertainQuality: BarButtonConfiguration = BarButtonConfiguration(
        visible = true,
        title = StyledText(
            text = "?proceedAnywayButtonUncertainQuality",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription ="?accessibilityDescriptionProceedAnywayButtonUncertainQuality",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
) {
    // Factory helpers; default() gives the same result as calling the no-argument constructor.
    companion object {

        /**
         * Throws if the text is not valid JSON or its top level is not an object, because
         * jsonObject requires an object element.
         */
        fun fromJson(jsonString: String): AcknowledgementProceedAnywayButton {
            // The parsed object is converted by fromJsonObject and handed to a single-argument
            // constructor, so missing keys fall back to the map constructor's defaults.
            return AcknowledgementProceedAnywayButton(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        fun default() = AcknowledgementProceedAnywayButton()
    }

    // Reads each key only when it is present; an absent key gets the same default as the primary
    // constructor, e.g. a map without "unacceptableQuality" yields a hidden button (visible =
    // false). A key that is present but null or of the wrong type is not treated as absent: the
    // cast fails and construction throws. Nested entries must themselves be maps, which
    // BarButtonConfiguration parses.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        documentNotFound = if (source.containsKey("documentNotFound")) BarButtonConfiguration(source["documentNotFound"] as Map<String, Any?>) else BarButtonConfiguration(
            visible = true,
            title = StyledText(
                text = "?proceedAnywayButtonDocumentNotFound",
            ),
            accessibilityDescription = "?accessibilityDescriptionProceedAnywayButtonDocumentNotFound",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        unacceptableQuality = if (source.containsKey("unacceptableQuality")) BarButtonConfiguration(source["unacceptableQuality"] as Map<String, Any?>) else BarButtonConfiguration(
            visible = false,
            title = StyledText(
                text = "?proceedAnywayButtonUnacceptableQuality",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionProceedAnywayButtonUnacceptableQuality",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        uncertainQuality = if (source.containsKey("uncertainQuality")) BarButtonConfiguration(source["uncertainQuality"] as Map<String, Any?>) else BarButtonConfiguration(
            visible = true,
            title = StyledText(
                text = "?proceedAnywayButtonUncertainQuality",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription ="?accessibilityDescriptionProceedAnywayButtonUncertainQuality",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
    )

    // Always writes all four keys, using the same names the map constructor looks up. The config
    // is passed unchanged to each nested button so they serialize consistently.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            // The flag is written even when it equals its default of true, so the output never
            // depends on reader-side defaults.
            put("visible", JsonPrimitive(visible))
            put("documentNotFound", documentNotFound.toJson(config))
            put("unacceptableQuality", unacceptableQuality.toJson(config))
            put("uncertainQuality", uncertainQuality.toJson(config))
        }
    }

    // Builds the same object as toJson and encodes it with the default Json instance, which
    // produces compact text without pretty-printing.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}
