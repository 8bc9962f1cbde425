/*
 * Holds display settings for a barcode item: a flag for showing its image, plus separate title,
 * subtitle and background styles for its selected and deselected states. Values come either from
 * the primary constructor's defaults or from a map of keys, which fromJson fills by parsing a JSON
 * string. toJson writes the same seven keys back, so its output can be fed to fromJson again.
 * Nested StyledText and PolygonStyle values convert themselves in both directions, and they
 * receive the caller's ToJsonConfiguration on output.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * All properties are var, so an instance can be changed in place after it is built. In the
 * defaults, both states use the same texts and text colors and differ only in background: positive
 * for selected, surface for deselected. Each background ends with the values 0.0 and 10.0.
 */
public data class BarcodeItemConfiguration(
    public var imageVisible: Boolean = true,
    public var titleSelected: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    public var subtitleSelected: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    public var titleDeselected: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    public var subtitleDeselected: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    public var backgroundSelected: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorPositive", false),
        GalleroColor("?sbColorPositive", false),
        0.0,
        10.0
    ),
    public var backgroundDeselected: PolygonStyle = PolygonStyle(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorSurface", false),
        0.0,
        10.0
    ),
) {

    // Missing keys fall back to the same values as the primary constructor defaults.
    public constructor(source: Map<String, Any?>) :
        this(
            if (source.containsKey("imageVisible")) source["imageVisible"] as Boolean else true,
            if (source.containsKey("titleSelected"))
                StyledText(source["titleSelected"] as Map<String, Any?>)
            else StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            if (source.containsKey("subtitleSelected"))
                StyledText(source["subtitleSelected"] as Map<String, Any?>)
            else StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            if (source.containsKey("titleDeselected"))
                StyledText(source["titleDeselected"] as Map<String, Any?>)
            else StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            if (source.containsKey("subtitleDeselected"))
                StyledText(source["subtitleDeselected"] as Map<String, Any?>)
            else StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            if (source.containsKey("backgroundSelected"))
                PolygonStyle(source["backgroundSelected"] as Map<String, Any?>)
            else PolygonStyle(
                GalleroColor("?sbColorPositive", false),
                GalleroColor("?sbColorPositive", false),
                0.0,
                10.0
            ),
            if (source.containsKey("backgroundDeselected"))
                PolygonStyle(source["backgroundDeselected"] as Map<String, Any?>)
            else PolygonStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorSurface", false),
                0.0,
                10.0
            )
        )

    public companion object {

        // This throws if the string is not valid JSON or its root is not an object. Absent keys
        // take the map constructor's defaults, but a present key whose value has the wrong shape,
        // or is null, fails at that constructor's cast.
        public fun fromJson(jsonString: String): BarcodeItemConfiguration {
            return BarcodeItemConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        // Each call builds a new instance, so changing the mutable properties of one result does
        // not affect later calls.
        public fun default_(): BarcodeItemConfiguration {
            return BarcodeItemConfiguration()
        }
    }

    /**
     * Every key is always written, even when it still holds its default. The names match the ones
     * the map constructor looks up, so reading this output back restores the same settings as long
     * as the nested types read back what they write.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        return buildJsonObject {
            put("imageVisible", JsonPrimitive(imageVisible))
            put("titleSelected", titleSelected.toJson(config))
            put("subtitleSelected", subtitleSelected.toJson(config))
            put("titleDeselected", titleDeselected.toJson(config))
            put("subtitleDeselected", subtitleDeselected.toJson(config))
            put("backgroundSelected", backgroundSelected.toJson(config))
            put("backgroundDeselected", backgroundDeselected.toJson(config))
        }
    }

    /**
     * This uses the default Json instance, so the text is compact rather than pretty-printed.
     */
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        return Json.encodeToString(toJson(config))
    }
}
