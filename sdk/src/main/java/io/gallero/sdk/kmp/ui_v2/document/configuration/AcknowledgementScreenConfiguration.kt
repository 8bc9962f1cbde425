/*
 * Holds the settings for the acknowledgement screen: top bar title, when the screen appears,
 * background colour, bottom bar and three quality warnings, each with a built-in default. An
 * instance can be built directly, from a string-keyed map, or from a JSON string, which is parsed
 * into a map and sent through that same map constructor. toJson writes the settings back under the
 * same keys the map constructor reads. The default values appear twice, in the primary constructor
 * and again in the map constructor, so a changed default must be edited in both places.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Configuration for the acknowledgement screen.
 */
public data class AcknowledgementScreenConfiguration(
    /**
     * Screen top bar title.
     */
    var topBarTitle: StyledText = StyledText(
        false,
        "?acknowledgementTitle",
        GalleroColor("?sbColorOnPrimary", false)
    ),
    /**
     * Defines if the acknowledgement screen is shown always or only if there are issues with the document images.
     * Default: [AcknowledgementMode.ALWAYS].
     */
    var acknowledgementMode: AcknowledgementMode = AcknowledgementMode.ALWAYS,
    /**
     * Background color of the acknowledgement screen.
     * Default: "?sbColorOutline".
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * Bottom Bar configuration
     */
    var bottomBar: AcknowledgementBottomBar = AcknowledgementBottomBar(),
    /**
     * Warning config for a case when no document found.
     */
    var documentNotFoundWarning: AcknowledgementDocumentQualityWarning = AcknowledgementDocumentQualityWarning(
        true,
        StyledText(text = "?acknowledgementWarningDocumentNotFound"),
        BackgroundStyle(
            GalleroColor("?sbColorNegative", false),
            GalleroColor("?sbColorNegative", false),
            0.0
        ),
        IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
    /**
     * Warning config for a case when the document has unacceptable quality.
     */
    var unacceptableQualityWarning: AcknowledgementDocumentQualityWarning = AcknowledgementDocumentQualityWarning(
        true,
        StyledText(text = "?acknowledgementWarningUnacceptableQuality"),
        BackgroundStyle(
            GalleroColor("?sbColorNegative", false),
            GalleroColor("?sbColorNegative", false),
            0.0
        ),
        IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
    /**
     * Warning config for a case when the document has uncertain quality.
     */
    var uncertainQualityWarning: AcknowledgementDocumentQualityWarning = AcknowledgementDocumentQualityWarning(
        true,
        StyledText(text = "?acknowledgementWarningUncertainQuality"),
        BackgroundStyle(
            GalleroColor("?sbColorNegative", false),
            GalleroColor("?sbColorNegative", false),
            0.0
        ),
        IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
) {

    /**
     * Builds the configuration from a map; missing keys fall back to the defaults.
     */
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        topBarTitle = if (source.containsKey("topBarTitle"))
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        else
            StyledText(
                false,
                "?acknowledgementTitle",
                GalleroColor("?sbColorOnPrimary", false)
            ),
        acknowledgementMode = if (source.containsKey("acknowledgementMode"))
            AcknowledgementMode.fromJson(source["acknowledgementMode"] as String)
        else
            AcknowledgementMode.ALWAYS,
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else
            GalleroColor("?sbColorOutline", false),
        bottomBar = if (source.containsKey("bottomBar"))
            AcknowledgementBottomBar(source["bottomBar"] as Map<String, Any?>)
        else
            AcknowledgementBottomBar(),
        documentNotFoundWarning = if (source.containsKey("documentNotFoundWarning"))
            AcknowledgementDocumentQualityWarning(source["documentNotFoundWarning"] as Map<String, Any?>)
        else
            AcknowledgementDocumentQualityWarning(
                true,
                StyledText(text = "?acknowledgementWarningDocumentNotFound"),
                BackgroundStyle(
                    GalleroColor("?sbColorNegative", false),
                    GalleroColor("?sbColorNegative", false),
                    0.0
                ),
                IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            ),
        unacceptableQualityWarning = if (source.containsKey("unacceptableQualityWarning"))
            AcknowledgementDocumentQualityWarning(source["unacceptableQualityWarning"] as Map<String, Any?>)
        else
            AcknowledgementDocumentQualityWarning(
                true,
                StyledText(text = "?acknowledgementWarningUnacceptableQuality"),
                BackgroundStyle(
                    GalleroColor("?sbColorNegative", false),
                    GalleroColor("?sbColorNegative", false),
                    0.0
                ),
                IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            ),
        uncertainQualityWarning = if (source.containsKey("uncertainQualityWarning"))
            AcknowledgementDocumentQualityWarning(source["uncertainQualityWarning"] as Map<String, Any?>)
        else
            AcknowledgementDocumentQualityWarning(
                true,
                StyledText(text = "?acknowledgementWarningUncertainQuality"),
                BackgroundStyle(
                    GalleroColor("?sbColorNegative", false),
                    GalleroColor("?sbColorNegative", false),
                    0.0
                ),
                IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
    )

    // Writes one entry per property under the key names the map constructor looks up. Renaming a
    // key on only one side makes fromJson silently fall back to that property's default. The
    // config is passed on to nested objects that accept it, but not to the mode or the colour,
    // whose toJson takes no argument.
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("topBarTitle", topBarTitle.toJson(config))
        put("acknowledgementMode", acknowledgementMode.toJson())
        // The map constructor reads this key back with a String cast. Round-tripping through
        // fromJson therefore depends on GalleroColor.toJson emitting a JSON string here.
        put("backgroundColor", backgroundColor.toJson())
        put("bottomBar", bottomBar.toJson(config))
        put("documentNotFoundWarning", documentNotFoundWarning.toJson(config))
        put("unacceptableQualityWarning", unacceptableQualityWarning.toJson(config))
        put("uncertainQualityWarning", uncertainQualityWarning.toJson(config))
    }

    // Encodes the tree that toJson builds with the default Json instance, so the output is compact
    // with no pretty-printing. Nested objects are shaped by the same config that toJson receives.
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))

    // Both factories return new instances. Default argument expressions are evaluated on each
    // constructor call, so no two results share their mutable nested objects.
    public companion object {
        // Parsing throws if the text is not valid JSON, and jsonObject throws if the top-level
        // value is not an object. The parsed object goes to fromJsonObject, and its result is
        // passed to the map constructor. There, an absent key means the default, but a key that is
        // present with a null or mistyped value fails at its cast. For example,
        // {"acknowledgementMode": 5} throws rather than falling back to ALWAYS.
        public fun fromJson(jsonString: String): AcknowledgementScreenConfiguration =
            AcknowledgementScreenConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Equivalent to calling the no-argument primary constructor, so every property takes the
        // default declared in the primary constructor.
        public fun default(): AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration()
    }
}
