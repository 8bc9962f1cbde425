/*
 * Holds the settings for a guidance element: whether it shows, its styled title, its background
 * and its per-state titles. Instances are built from defaults, from a Map, or from a JSONObject
 * that is first turned into a Map. toJson writes them back under the same keys, and clone
 * deep-copies them. Each nested part is handled by its own Map constructor, toJson and clone.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class DocumentDataExtractorGuidanceConfiguration constructor(
    var visibility: Boolean = true,
    var title: StyledText = StyledText(
        color = GalleroColor("?sbColorOnPrimary", false),
        text = "?documentUserGuidanceNoDocumentFound"
    ),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false)
    ),
    var statesTitles: DocumentDataExtractorGuidanceStates = DocumentDataExtractorGuidanceStates()
) : Parcelable {

    /**
     * An absent key falls back to the same default as the primary constructor, so the two sets of
     * defaults must stay matched. A present key is cast directly, so a null or wrongly typed value
     * throws instead of falling back. For example, {"visibility": false} gives visibility false
     * and default title, background and statesTitles.
     */
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) source["visibility"] as Boolean else true,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            color = GalleroColor("?sbColorOnPrimary", false),
            text = "?documentUserGuidanceNoDocumentFound"
        ),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorSurfaceLow", false)
        ),
        statesTitles = if (source.containsKey("statesTitles")) DocumentDataExtractorGuidanceStates(source["statesTitles"] as Map<String, Any?>) else DocumentDataExtractorGuidanceStates()
    )

    /**
     * Nested objects must come out of toMap as maps for the casts in the Map constructor to
     * succeed.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The same config is passed down to each nested toJson call.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("visibility", visibility)
            put("title", title.toJson(config))
            put("background", background.toJson(config))
            put("statesTitles", statesTitles.toJson(config))
        }

    /**
     * Calls clone on each nested object instead of sharing its reference.
     */
    fun clone(): DocumentDataExtractorGuidanceConfiguration =
        DocumentDataExtractorGuidanceConfiguration(
            visibility = visibility,
            title = title.clone(),
            background = background.clone(),
            statesTitles = statesTitles.clone()
        )

    companion object {
        @JvmStatic
        fun default(): DocumentDataExtractorGuidanceConfiguration =
            DocumentDataExtractorGuidanceConfiguration()
    }
}
