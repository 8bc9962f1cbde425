/*
 * Holds the one setting of the funnel kind of page-snap feedback, the overlay colour, and converts
 * it to and from a tagged JSON object. The map constructor reads overlayColor if it is present and
 * otherwise uses the same default as the primary constructor. toJson writes that colour next to a
 * "_type" tag naming this kind.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Animation visualizing the Page snapping with the shrinking view window.
 */
@Immutable
@Parcelize
public data class PageSnapFunnelAnimation(

    /**
     * Sets the color of the overlay covering the inactive area of the scanner screen.
     */
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false)

): Parcelable, PageSnapFeedbackMode() {

    private val _type: String = "PageSnapFunnelAnimation"

    public override fun get_type(): String {
        return _type
    }

    internal constructor (
        source: Map<String, Any?>
    ): this (
        if (source.containsKey("overlayColor") == true)
            GalleroColor(source["overlayColor"] as String, false)else GalleroColor("?sbColorModalOverlay", false)
    )

    internal constructor (jsonObj: JSONObject) : this(jsonObj.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // The tag is written as a literal equal to _type, which get_type returns, so the two have
        // to change together to stay in step.
        json.put("_type", "PageSnapFunnelAnimation")
        json.put("overlayColor", overlayColor.toJson())
        return json
    }

    public companion object {
        @JvmStatic
        public fun default(): PageSnapFunnelAnimation = PageSnapFunnelAnimation()
    }

    public override fun clone(): PageSnapFunnelAnimation {
        // A new GalleroColor is built from the stored value, so the clone does not share its
        // colour instance with this one.
        return PageSnapFunnelAnimation(overlayColor = GalleroColor(overlayColor.value))
    }
}
