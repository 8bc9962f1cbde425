/*
 * Holds the settings for a page preview button: accessibility text, image placeholder color and
 * page counter badge style, each with a default. It can be built from a map or a JSON object,
 * serialized back through toJson, copied through clone, and sent through a Parcel. writeToParcel
 * and createFromParcel must agree on the field order, which is string, then color, then badge.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
data class PagePreviewMode(

    /**
     * The text for the accessibilityDescription of the UI element.
     */
    var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
    /**
     * Color of the image placeholder.
     */
    var imagePlaceholderColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
    /**
     * Style for the Page Counter.
     */
    var pageCounter: BadgeStyle =
        BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorSurface", false),
            ),
            GalleroColor("?sbColorPrimary", false),
        )
) : PreviewButton(), Parcelable {

    /**
     * Matches the literal that toJson writes under "_type". The two must stay equal for the tag to
     * describe this type.
     */
    override val _type: String = "PagePreviewMode"

    /**
     * A missing key falls back to the same default as the primary constructor. A present key is
     * cast directly, so a null or mistyped value throws. imagePlaceholderColor is read as a plain
     * color string, and pageCounter is read as a nested map for the BadgeStyle map constructor.
     */
    internal constructor(source: Map<String, Any?>): this(
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) { source["accessibilityDescription"] as String } else { "?accessibilityDescriptionCameraPreviewButton" },
        imagePlaceholderColor = if (source.containsKey("imagePlaceholderColor")) { GalleroColor(source["imagePlaceholderColor"] as String, false) } else { GalleroColor("?sbColorOnSurfaceVariant", false) },
        pageCounter = if (source.containsKey("pageCounter")) { BadgeStyle(source["pageCounter"] as Map<String, Any?>) } else { BadgeStyle(true, BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false)), GalleroColor("?sbColorPrimary", false)) }
    )

    internal constructor(json: JSONObject): this(json.toMap()) {}

    /**
     * Writes the type tag and all three fields. The color is serialized by its own toJson without
     * config, while config is passed through to the badge style.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "PagePreviewMode")
            put("accessibilityDescription", accessibilityDescription)
            put("imagePlaceholderColor", imagePlaceholderColor.toJson())
            put("pageCounter", pageCounter.toJson(config))

        }
    }
    companion object {
        @JvmStatic
        fun default() = PagePreviewMode()

        @JvmField
        val CREATOR: Parcelable.Creator<PagePreviewMode>  = object : Parcelable.Creator<PagePreviewMode> {
            override fun newArray(size: Int): Array<PagePreviewMode?> {
                return arrayOfNulls(size)
            }

            // Reads the values in the exact order writeToParcel writes them. Each !! throws if the
            // parcel holds null for that field.
            override fun createFromParcel(input: Parcel): PagePreviewMode {
                return PagePreviewMode(
                    input.readString()!!,
                    input.readParcelable<GalleroColor>(PagePreviewMode::class.java.classLoader)!!,
                    input.readParcelable<BadgeStyle>(PagePreviewMode::class.java.classLoader)!!
                )
            }
        }
    }
    /**
     * Builds a new GalleroColor from the value instead of reusing the instance, and calls clone on
     * the page counter.
     */
    override fun clone(): PagePreviewMode = PagePreviewMode(
        accessibilityDescription = accessibilityDescription,
        imagePlaceholderColor = GalleroColor(imagePlaceholderColor.value),
        pageCounter = pageCounter.clone()
    )
    override fun describeContents(): Int = 0
    /**
     * Order is string, color, badge. It has to match the reads in CREATOR.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accessibilityDescription)
        out.writeParcelable(imagePlaceholderColor, flags)
        out.writeParcelable(pageCounter, flags)
    }
}
