package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Animation visualizing the Page snapping with the check mark.
 */
@Immutable
@Parcelize
public data class PageSnapCheckMarkAnimation(

    /**
     * Sets the color of the overlay covering the inactive area of the scanner screen.
     */
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),

    /**
     * Sets the background color of the check mark indicating a snapping success.
     */
    var checkMarkBackgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /**
     * Sets the color of the tick on the check mark indicating a snapping success.
     */
    var checkMarkColor: GalleroColor = GalleroColor("#00000000", false)

): Parcelable, PageSnapFeedbackMode() {

    private val _type: String = "PageSnapCheckMarkAnimation"

    public override fun get_type(): String {
        return _type
    }

    internal constructor (
        source: Map<String, Any?>
    ): this (
        if (source.containsKey("overlayColor") == true)
            GalleroColor(source["overlayColor"] as String, false)else GalleroColor("?sbColorModalOverlay", false),
        if (source.containsKey("checkMarkBackgroundColor") == true)
            GalleroColor(source["checkMarkBackgroundColor"] as String, false)else GalleroColor("?sbColorOutline", false),
        if (source.containsKey("checkMarkColor") == true)
            GalleroColor(source["checkMarkColor"] as String, false)else GalleroColor("#00000000", false)
    )

    internal constructor (jsonObj: JSONObject) : this(jsonObj.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "PageSnapCheckMarkAnimation")
        json.put("overlayColor", overlayColor.toJson())
        json.put("checkMarkBackgroundColor", checkMarkBackgroundColor.toJson())
        json.put("checkMarkColor", checkMarkColor.toJson())
        return json
    }

    public companion object {
        @JvmStatic
        public fun default(): PageSnapCheckMarkAnimation = PageSnapCheckMarkAnimation()
    }

    public override fun clone(): PageSnapCheckMarkAnimation {
        return PageSnapCheckMarkAnimation(
            overlayColor = GalleroColor(overlayColor.value),
            checkMarkBackgroundColor = GalleroColor(checkMarkBackgroundColor.value),
            checkMarkColor = GalleroColor(checkMarkColor.value)
        )
    }
}
