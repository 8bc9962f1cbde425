/*
 * Models the choice of page-snap feedback as a sealed type whose variants can be built from a map,
 * converted to JSON and cloned. The companion's invoke reads the "_type" tag to pick the variant,
 * so the tag each subclass writes in toJson must match one of the cases listed there.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Defines the animation visualizing the Page snapping.
 */
@Immutable
public sealed class PageSnapFeedbackMode: Parcelable {

    public abstract fun get_type(): String

    public abstract fun clone(): PageSnapFeedbackMode

    /**
     * Callers may omit config, in which case ToJsonConfiguration.default() is used.
     */
    public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    public companion object {
        @JvmStatic
        public operator fun invoke(source: Map<String, Any?>): PageSnapFeedbackMode
        {
            // A missing "_type" key yields null, which falls to the else branch, so the message
            // reads "Unknown child class name: null".
            return when (source["_type"]) {
                "PageSnapFunnelAnimation" -> PageSnapFunnelAnimation(source)
                "PageSnapCheckMarkAnimation" -> PageSnapCheckMarkAnimation(source)
                "PageSnapFeedbackNone" -> PageSnapFeedbackNone(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        public fun pageSnapFunnelAnimation(): PageSnapFunnelAnimation = PageSnapFunnelAnimation()

        @JvmStatic
        public fun pageSnapCheckMarkAnimation(): PageSnapCheckMarkAnimation = PageSnapCheckMarkAnimation()

        @JvmStatic
        public fun pageSnapFeedbackNone(): PageSnapFeedbackNone = PageSnapFeedbackNone()
    }

}
