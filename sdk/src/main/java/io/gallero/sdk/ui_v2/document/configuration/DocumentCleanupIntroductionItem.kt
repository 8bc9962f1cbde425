/*
 * Holds the image, title, content and background colour of one item in the document cleanup
 * introduction. It can be built from defaults, from a map or from a JSONObject; the JSONObject is
 * first turned into a map. The map constructor falls back, for each missing key, to the same
 * default the primary constructor uses. toJson writes the item back out, and clone makes an
 * independent copy.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An item of the document cleanup introduction.
 */
@Immutable
@Parcelize
data class DocumentCleanupIntroductionItem(
    var image: DocumentCleanupItemImage = DocumentCleanupItemDefaultImage(),
    var title: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
    var content: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
    var backgroundColor: GalleroColor = GalleroColor("#FBFBFB", false),
): Parcelable {

    /** @suppress */
    companion object {
        /**
         * Lets Java callers write DocumentCleanupIntroductionItem.default() without going through
         * Companion; the result has every field at its default.
         */
        @JvmStatic
        fun default() = DocumentCleanupIntroductionItem()
    }

    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image"))
            DocumentCleanupItemImage(source["image"] as Map<String, Any?>)
        else
            DocumentCleanupItemDefaultImage(),
        title = if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>)
        else
            StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
        content = if (source.containsKey("content"))
            StyledText(source["content"] as Map<String, Any?>)
        else
            StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else
            GalleroColor("#FBFBFB", false),
    )

    /** @suppress */
    constructor(json: JSONObject): this(toMap(json))

    /** @suppress */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()

        // Each nested value serializes itself with the same config, except backgroundColor, whose
        // toJson takes none; the keys are the names the map constructor looks up.
        result.put("image", image.toJson(config))
        result.put("title", title.toJson(config))
        result.put("content", content.toJson(config))
        result.put("backgroundColor", backgroundColor.toJson())

        return result
    }

    /**
     * image, title and content are copied through their own clone methods, while backgroundColor
     * is rebuilt from its value alone with GalleroColor's one-argument constructor.
     */
    fun clone() = DocumentCleanupIntroductionItem(
        image = image.clone(),
        title = title.clone(),
        content = content.clone(),
        backgroundColor = GalleroColor(this.backgroundColor.value)
    )
}
