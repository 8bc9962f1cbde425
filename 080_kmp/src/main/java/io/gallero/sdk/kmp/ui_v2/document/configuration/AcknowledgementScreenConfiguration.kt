/*
 * Holds the settings for an acknowledgement screen (title, mode, background, toolbar and three
 * quality warnings) and converts them to and from JSON. Reading goes from fromJson, which parses
 * the text and hands a map to the secondary constructor. That constructor fills each property from
 * its key or falls back to a default. Writing goes through toJson, which emits every property
 * under the same key names, and toJsonString, which encodes that object. Each default appears both
 * in the primary constructor and in the map constructor's else branches, so changing one means
 * changing the other to keep both paths equal.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * As a data class, equality, hashCode and copy cover all seven properties, and because they are
 * var an instance can be changed after it is built. The three warning defaults share identical
 * background and icon styles and differ only in their text key.
 */
data class AcknowledgementScreenConfiguration(
    var topBarTitle: StyledText =
        StyledText(
            false,
            "?acknowledgementTitle",
            GalleroColor("?sbColorOnPrimary", false),
        ),

    /** Acknowledgement mode. Default is ALWAYS */
    var acknowledgementMode: AcknowledgementMode =
        AcknowledgementMode.ALWAYS,

    /** Background color of the Acknowledgement screen. Default - "?sbColorOutline" */
    var backgroundColor: GalleroColor =
        GalleroColor("?sbColorOutline", false),

    /** Configuration of the toolbar */
    var toolbar: AcknowledgementToolbar = AcknowledgementToolbar(),

    var documentNotFoundWarning: AcknowledgementDocumentQualityWarning = AcknowledgementDocumentQualityWarning(
        visible = true,
        text = StyledText(text = "?acknowledgementWarningDocumentNotFound"),
        backgroundStyle = BackgroundStyle(
            borderColor = GalleroColor("?sbColorNegative", false),
            color = GalleroColor("?sbColorNegative", false),
            cornerRadius = 0.0,
        ),
        iconStyle = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
    ),

    var unacceptableQualityWarning: AcknowledgementDocumentQualityWarning = AcknowledgementDocumentQualityWarning(
        visible = true,
        text = StyledText(text = "?acknowledgementWarningUnacceptableQuality"),
        backgroundStyle = BackgroundStyle(
            borderColor = GalleroColor("?sbColorNegative", false),
            color = GalleroColor("?sbColorNegative", false),
            cornerRadius = 0.0,
        ),
        iconStyle = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
    ),

    var uncertainQualityWarning: AcknowledgementDocumentQualityWarning = AcknowledgementDocumentQualityWarning(
        visible = true,
        text = StyledText(text = "?acknowledgementWarningUncertainQuality"),
        backgroundStyle = BackgroundStyle(
            borderColor = GalleroColor("?sbColorNegative", false),
            color = GalleroColor("?sbColorNegative", false),
            cornerRadius = 0.0,
        ),
        iconStyle = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
    )
) {

    // Only the presence of each key is checked. A present key is cast without checking its type,
    // so a value of the wrong type throws ClassCastException, and a null value under a present key
    // also fails the cast instead of using the default. backgroundColor is read as a plain string
    // and always gets false as its second argument. For example, a map holding only "toolbar"
    // yields a parsed toolbar and defaults for the other six properties.
    constructor(source: Map<String, Any?>) : this(
        topBarTitle =
            if (source.containsKey("topBarTitle"))
                StyledText(source["topBarTitle"] as Map<String, Any?>)
            else StyledText(
                false,
                "?acknowledgementTitle",
                GalleroColor("?sbColorOnPrimary", false)
            ),

        acknowledgementMode =
            if (source.containsKey("acknowledgementMode"))
                AcknowledgementMode.fromJson(source["acknowledgementMode"] as String)
            else AcknowledgementMode.ALWAYS,

        backgroundColor =
            if (source.containsKey("backgroundColor"))
                GalleroColor(source["backgroundColor"] as String, false)
            else
                GalleroColor("?sbColorOutline", false),

        toolbar =
            if (source.containsKey("toolbar"))
                AcknowledgementToolbar(source["toolbar"] as Map<String, Any?>)
            else AcknowledgementToolbar(),

        documentNotFoundWarning =
            if (source.containsKey("documentNotFoundWarning"))
                AcknowledgementDocumentQualityWarning(source["documentNotFoundWarning"] as Map<String, Any?>)
            else AcknowledgementDocumentQualityWarning(
                visible = true,
                text = StyledText(text = "?acknowledgementWarningDocumentNotFound"),
                backgroundStyle = BackgroundStyle(
                    borderColor = GalleroColor("?sbColorNegative", false),
                    color = GalleroColor("?sbColorNegative", false),
                    cornerRadius = 0.0,
                ),
                iconStyle = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false),
                ),
            ),

        unacceptableQualityWarning =
            if (source.containsKey("unacceptableQualityWarning"))
                AcknowledgementDocumentQualityWarning(source["unacceptableQualityWarning"] as Map<String, Any?>)
            else AcknowledgementDocumentQualityWarning(
                visible = true,
                text = StyledText(text = "?acknowledgementWarningUnacceptableQuality"),
                backgroundStyle = BackgroundStyle(
                    borderColor = GalleroColor("?sbColorNegative", false),
                    color = GalleroColor("?sbColorNegative", false),
                    cornerRadius = 0.0,
                ),
                iconStyle = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false),
                ),
            ),

        uncertainQualityWarning =
            if (source.containsKey("uncertainQualityWarning"))
                AcknowledgementDocumentQualityWarning(source["uncertainQualityWarning"] as Map<String, Any?>)
            else AcknowledgementDocumentQualityWarning(
                visible = true,
                text = StyledText(text = "?acknowledgementWarningUncertainQuality"),
                backgroundStyle = BackgroundStyle(
                    borderColor = GalleroColor("?sbColorNegative", false),
                    color = GalleroColor("?sbColorNegative", false),
                    cornerRadius = 0.0,
                ),
                iconStyle = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false),
                ),
            ),
    )

    // Every property is always written, so the output always has seven keys whose names match the
    // ones the map constructor looks for. config is passed down to the nested objects but not to
    // acknowledgementMode or backgroundColor, whose toJson takes no argument.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // The let calls only scope each value; the properties are non-null, so no key is skipped.
        topBarTitle.let { put("topBarTitle", it.toJson(config)) }
        acknowledgementMode.let { put("acknowledgementMode", it.toJson()) }
        backgroundColor.let { put("backgroundColor", it.toJson()) }
        toolbar.let { put("toolbar", it.toJson(config)) }
        documentNotFoundWarning.let { put("documentNotFoundWarning", it.toJson(config)) }
        unacceptableQualityWarning.let { put("unacceptableQualityWarning", it.toJson(config)) }
        uncertainQualityWarning.let { put("uncertainQualityWarning", it.toJson(config)) }
    }

    // Uses the default Json instance, so the output is compact rather than pretty-printed.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Malformed text makes parseToJsonElement throw. A top-level value that is not a JSON
        // object makes jsonObject throw IllegalArgumentException before any property is read.
        fun fromJson(jsonString: String): AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration(
            Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
        )

        // Builds a fresh instance on each call. Because every property is var, callers that change
        // their copy do not affect each other.
        fun default(): AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration()
    }
}
