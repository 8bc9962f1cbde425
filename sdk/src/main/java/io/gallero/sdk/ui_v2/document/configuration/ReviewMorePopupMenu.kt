/*
 * Holds the styling of a popup menu: a background color and two items, one for reordering pages
 * and one for deleting all. It converts between Kotlin objects, a Parcel (through @Parcelize) and
 * JSON. A JSONObject is turned into a map by toMap and read by the map constructor. toJson writes
 * the same three keys back, so its output can be read again. Every key is optional on input, and a
 * missing one takes the same default the primary constructor uses.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class ReviewMorePopupMenu(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface"),
    var reorderPages: PopupMenuItem = PopupMenuItem(
        title = StyledText(
            color = GalleroColor("?sbColorOnSurface"),
            text = "?reviewScreenReorderPagesButtonTitle"
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
        icon = IconStyle(
            color = GalleroColor("?sbColorOnSurface")
        )
    ),
    var deleteAll: PopupMenuItem = PopupMenuItem(
        title = StyledText(
            color = GalleroColor("?sbColorNegative"),
            text = "?reviewScreenDeleteAllButtonTitle"
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllButton",
        icon = IconStyle(
            color = GalleroColor("?sbColorNegative")
        )
    )
) : Parcelable  {
    companion object {
        @JvmStatic
        fun default(): ReviewMorePopupMenu = ReviewMorePopupMenu()
    }
    /**
     * Each key is read only when present, and a present value is cast with no fallback, so a null
     * or a value of the wrong type, such as a number for backgroundColor, throws instead of using
     * the default.
     */
    constructor(
        source: Map<String, Any?>
    ) :
            this(
                backgroundColor = if (source.containsKey("backgroundColor")) {
                    GalleroColor(source["backgroundColor"] as String)
                } else {
                    GalleroColor("?sbColorSurface")
                },
                reorderPages = if (source.containsKey("reorderPages")) {
                    // Parsing of the nested map is left entirely to PopupMenuItem's own map
                    // constructor.
                    PopupMenuItem(source["reorderPages"] as Map<String, Any>)
                } else {
                    // These defaults repeat the primary constructor's. A change to one must be
                    // made in both, or a map-built object will differ from a directly built one.
                    PopupMenuItem(
                        title = StyledText(
                            color = GalleroColor("?sbColorOnSurface"),
                            text = "?reviewScreenReorderPagesButtonTitle"
                        ),
                        accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
                        icon = IconStyle(
                            color = GalleroColor("?sbColorOnSurface")
                        )
                    )
                },
                deleteAll = if (source.containsKey("deleteAll")) {
                    PopupMenuItem(source["deleteAll"] as Map<String, Any>)
                } else {
                    PopupMenuItem(
                        title = StyledText(
                            color = GalleroColor("?sbColorNegative"),
                            text = "?reviewScreenDeleteAllButtonTitle"
                        ),
                        accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllButton",
                        icon = IconStyle(
                            color = GalleroColor("?sbColorNegative")
                        )
                    )
                },
            )
    constructor(json: JSONObject) : this(json.toMap())
    
    /**
     * The color is serialized without config while both items receive it, so options in config
     * reach only the two items.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
        var json = JSONObject()
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("reorderPages", reorderPages.toJson(config))
        json.put("deleteAll", deleteAll.toJson(config))
        return json
    }
    
    /**
     * The generated copy() would share the same color and item objects. This instead builds a new
     * color from its value and calls each item's clone.
     */
    fun clone(): ReviewMorePopupMenu {
        return ReviewMorePopupMenu(
            GalleroColor(backgroundColor.value),
            reorderPages.clone(),
            deleteAll.clone(),
        )
    }
}
