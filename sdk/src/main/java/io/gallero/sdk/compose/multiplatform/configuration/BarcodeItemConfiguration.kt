/*
 * Holds the styling of a barcode list row in its selected and deselected states, with defaults
 * built from theme color names. An instance comes from the primary constructor, from a
 * string-keyed map, or from a JsonObject that is first turned into map literals and then read by
 * the map constructor. toJson writes every property back under the same keys the map constructor
 * reads. Since all properties are mutable, every holder of a shared instance sees changes made by
 * any other holder.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.PolygonStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText
import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Visual configuration for barcode item rows.
 * 
 * All properties are mutable `var`.
 * 
 * @property imageVisible Whether to show the barcode image
 * @property titleSelected Styled title text of a selected item
 * @property subtitleSelected Styled subtitle text of a selected item
 * @property titleDeselected Styled title text of an unselected item
 * @property subtitleDeselected Styled subtitle text of an unselected item
 * @property backgroundSelected Background style of a selected item
 * @property backgroundDeselected Background style of an unselected item
 */
data class BarcodeItemConfiguration(
    var imageVisible: Boolean = true,
    var titleSelected: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var subtitleSelected: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false),
    ),
    var titleDeselected: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var subtitleDeselected: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var backgroundSelected: PolygonStyle = PolygonStyle(
        fillColor = GalleroColor("?sbColorPositive", false),
        strokeColor = GalleroColor("?sbColorPositive", false),
        strokeWidth = 0.0,
        cornerRadius = 10.0
    ),
    var backgroundDeselected: PolygonStyle = PolygonStyle(
        fillColor = GalleroColor("?sbColorSurface", false),
        strokeColor = GalleroColor("?sbColorSurface", false),
        strokeWidth = 0.0,
        cornerRadius = 10.0
    ),
) {
    companion object {
        /**
         * Builds a new instance on each call, so changing one returned configuration leaves later
         * ones untouched.
         */
        fun default() = BarcodeItemConfiguration()
    }

    /**
     * A missing key gets a default copied from the primary constructor, so changing a default
     * means editing both places. A present key is cast without a check, so a null or wrong-typed
     * value throws instead of falling back. For example, a map holding only "imageVisible" set to
     * false gives imageVisible false and the defaults for all six styles.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        source: Map<String, Any?>
    ) : this(
        imageVisible = if ("imageVisible" in source) source["imageVisible"] as Boolean else true,
        titleSelected = if ("titleSelected" in source) StyledText(source["titleSelected"] as Map<String, Any?>)
        else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        subtitleSelected = if ("subtitleSelected" in source) StyledText(source["subtitleSelected"] as Map<String, Any?>)
        else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        titleDeselected = if ("titleDeselected" in source) StyledText(source["titleDeselected"] as Map<String, Any?>)
        else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        subtitleDeselected = if ("subtitleDeselected" in source) StyledText(source["subtitleDeselected"] as Map<String, Any?>)
        else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        backgroundSelected = if ("backgroundSelected" in source) PolygonStyle(source["backgroundSelected"] as Map<String, Any?>)
        else PolygonStyle(
            fillColor = GalleroColor("?sbColorPositive", false),
            strokeColor = GalleroColor("?sbColorPositive", false),
            strokeWidth = 0.0,
            cornerRadius = 10.0,
        ),
        backgroundDeselected = if ("backgroundDeselected" in source) PolygonStyle(source["backgroundDeselected"] as Map<String, Any?>)
        else PolygonStyle(
            fillColor = GalleroColor("?sbColorSurface", false),
            strokeColor = GalleroColor("?sbColorSurface", false),
            strokeWidth = 0.0,
            cornerRadius = 10.0,
        ),
    )

    /**
     * The object goes through toMapLiterals first, so the nested style objects must come out as
     * maps for the map constructor's casts to succeed.
     */
    constructor(json: JsonObject) : this(json.toMapLiterals())

    /**
     * Writes all seven keys, whether or not they hold default values, and delegates the nested
     * styles to their own toJson.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("imageVisible", imageVisible)
        put("titleSelected", titleSelected.toJson())
        put("subtitleSelected", subtitleSelected.toJson())
        put("titleDeselected", titleDeselected.toJson())
        put("subtitleDeselected", subtitleDeselected.toJson())
        put("backgroundSelected", backgroundSelected.toJson())
        put("backgroundDeselected", backgroundDeselected.toJson())
    }
}
