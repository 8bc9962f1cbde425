/*
 * Holds the background color and two menu items, reorder pages and delete all, for a popup menu
 * configuration. An instance comes from the defaults, from a string-keyed map, or from a JSON
 * string. The JSON string is parsed to an object and turned into a map for the map constructor.
 * toJson writes each field under its property name, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.PopupMenuItem
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class ReviewMorePopupMenu(
    var backgroundColor: GalleroColor =
        GalleroColor("?sbColorSurface", false),
    
    var reorderPages: PopupMenuItem =
        PopupMenuItem(StyledText(text = "?reviewScreenReorderPagesButtonTitle", color = GalleroColor("?sbColorOnSurface", false)), "?accessibilityDescriptionReviewReorderPagesButton", IconStyle(color = GalleroColor("?sbColorOnSurface", false))),
    
    var deleteAll: PopupMenuItem =
        PopupMenuItem(StyledText(text = "?reviewScreenDeleteAllButtonTitle", color = GalleroColor("?sbColorNegative", false)), "?accessibilityDescriptionReviewDeleteAllButton", IconStyle(color = GalleroColor("?sbColorNegative", false)))

) {
    /**
     * A key that is absent takes the same default as the primary constructor. A key that is
     * present but holds null or a value of the wrong type fails at its cast instead of falling
     * back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        if (source.containsKey("reorderPages")) PopupMenuItem(source["reorderPages"] as Map<String, Any?>) else PopupMenuItem(StyledText(text = "?reviewScreenReorderPagesButtonTitle", color = GalleroColor("?sbColorOnSurface", false)), "?accessibilityDescriptionReviewReorderPagesButton", IconStyle(color = GalleroColor("?sbColorOnSurface", false))),
        if (source.containsKey("deleteAll")) PopupMenuItem(source["deleteAll"] as Map<String, Any?>) else PopupMenuItem(StyledText(text = "?reviewScreenDeleteAllButtonTitle", color = GalleroColor("?sbColorNegative", false)), "?accessibilityDescriptionReviewDeleteAllButton", IconStyle(color = GalleroColor("?sbColorNegative", false)))
    )
        
    

    /** Deep conversion of the data class to JSON structure */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // The color is written without config, while both menu items pass config on to their own
        // conversion.
        put("backgroundColor", backgroundColor.toJson())
        put("reorderPages", reorderPages.toJson(config))
        put("deleteAll", deleteAll.toJson(config))
    }
    
    /** Deep conversion of the data class into a JSON-formatted string */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        val jsonObject = toJson(config)
        // Encodes the already-built JsonObject tree, so the output has the same keys as toJson.
        return Json.encodeToString(jsonObject)
    }

    /**
     * fromJson throws if the text is not valid JSON or its top level is not an object.
     */
    companion object {
        /** Creates instance of the data class from JSON-formatted string */
        fun fromJson(jsonString: String): ReviewMorePopupMenu =
            ReviewMorePopupMenu(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        /** Creates instance of the data class with default values */
        fun default() = ReviewMorePopupMenu()
    }
}
