/*
 * Holds the settings for a cropping screen tied to one document page and converts them to and from
 * JSON. Every field except the two UUIDs has a default. The map constructor fills each field from
 * its key, or from that same default when the key is absent. `toJson` writes each field back under
 * the same key. Nested settings objects are handled by their own map constructors and `toJson`, so
 * `toJsonString` followed by `fromJson` rebuilds an equal object.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.Palette
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * `documentUuid` and `pageUuid` have no defaults, so every caller must supply them. Because this
 * is a data class, equality and `copy` cover all nine properties.
 */
data class CroppingConfiguration(
    var version: String = "1.0",
    var screen: String = "CroppingConfiguration",
    var palette: Palette = Palette(
        GalleroColor("#C8193C", false), GalleroColor("#F5F5F5", false),
        GalleroColor("#FF3737", false), GalleroColor("#4EFFB4", false),
        GalleroColor("#FFCE5C", false), GalleroColor("#FFEDEE", false),
        GalleroColor("#F5F5F5", false), GalleroColor("#FFFFFF", false),
        GalleroColor("#C8193C", false), GalleroColor("#FFFFFF", false),
        GalleroColor("#EFEFEF", false), GalleroColor("#707070", false),
        GalleroColor("#000000", false), GalleroColor("#00000026", false),
        GalleroColor("#0000007A", false), GalleroColor("#000000A3", false)
    ),
    var documentUuid: String,
    var pageUuid: String,
    var localization: CroppingTextLocalization = CroppingTextLocalization(),
    var appearance: CroppingAppearanceConfiguration = CroppingAppearanceConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT
) {

    /**
     * A missing optional key falls back to its default. A key that is present is cast without a
     * check, so a null or wrongly typed value throws rather than using the default. A missing
     * `documentUuid` or `pageUuid` makes `getValue` throw `NoSuchElementException`. The palette
     * fallback repeats the primary constructor's sixteen colours, so the two stay alike only if
     * they are edited together.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "CroppingConfiguration",
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(
            GalleroColor("#C8193C", false), GalleroColor("#F5F5F5", false),
            GalleroColor("#FF3737", false), GalleroColor("#4EFFB4", false),
            GalleroColor("#FFCE5C", false), GalleroColor("#FFEDEE", false),
            GalleroColor("#F5F5F5", false), GalleroColor("#FFFFFF", false),
            GalleroColor("#C8193C", false), GalleroColor("#FFFFFF", false),
            GalleroColor("#EFEFEF", false), GalleroColor("#707070", false),
            GalleroColor("#000000", false), GalleroColor("#00000026", false),
            GalleroColor("#0000007A", false), GalleroColor("#000000A3", false)
        ),
        documentUuid = source.getValue("documentUuid") as String,
        pageUuid = source.getValue("pageUuid") as String,
        localization = if (source.containsKey("localization")) CroppingTextLocalization(source["localization"] as Map<String, Any?>) else CroppingTextLocalization(),
        appearance = if (source.containsKey("appearance")) CroppingAppearanceConfiguration(source["appearance"] as Map<String, Any?>) else CroppingAppearanceConfiguration(),
        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any?>) else CroppingScreenConfiguration(),
        documentAnalysisMode = if (source.containsKey("documentAnalysisMode")) DocumentAnalysisMode.fromJson(source["documentAnalysisMode"] as String) else DocumentAnalysisMode.UNFILTERED_DOCUMENT
    )

    /**
     * Writes all nine keys every time, including ones that still hold their defaults, so the
     * output always carries a full set of keys for the map constructor. `config` is passed on to
     * each nested object, but `documentAnalysisMode` takes none.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("version", JsonPrimitive(this@CroppingConfiguration.version))
        put("screen", JsonPrimitive(this@CroppingConfiguration.screen))
        put("palette", this@CroppingConfiguration.palette.toJson(config))
        put("documentUuid", JsonPrimitive(this@CroppingConfiguration.documentUuid))
        put("pageUuid", JsonPrimitive(this@CroppingConfiguration.pageUuid))
        put("localization", this@CroppingConfiguration.localization.toJson(config))
        put("appearance", this@CroppingConfiguration.appearance.toJson(config))
        put("cropping", this@CroppingConfiguration.cropping.toJson(config))
        put("documentAnalysisMode", this@CroppingConfiguration.documentAnalysisMode.toJson())
    }

    /**
     * Produces a string from the `JsonObject` built by `toJson`, using the default `Json`
     * instance.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    companion object {
        // The input must parse as a JSON object, otherwise `jsonObject` throws. `fromJsonObject`
        // turns that object into the map the secondary constructor reads, so the same key and type
        // rules apply to it.
        fun fromJson(jsonString: String): CroppingConfiguration {
            return CroppingConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
