/*
 * Variant that turns snap feedback off; it carries no settings beyond its constant type tag. The
 * map and JSON constructors accept input but ignore its contents, and toJson emits only the tag
 * regardless of config.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Disabling the animation visualizing the Page snapping.
 */
@Immutable
@Parcelize
public class PageSnapFeedbackNone(): Parcelable, PageSnapFeedbackMode() {

    private val _type: String = "PageSnapFeedbackNone"

    public override fun get_type(): String {
        return _type
    }

    /**
     * Every key, including "_type", is ignored, so the result always equals a no-argument
     * instance.
     */
    internal constructor (
        source: Map<String, Any?>
    ): this()

    internal constructor (jsonObj: JSONObject) : this(jsonObj.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        // Written as a literal rather than from _type; it must stay equal to the
        // "PageSnapFeedbackNone" case in PageSnapFeedbackMode.invoke for JSON to map back to this
        // class.
        json.put("_type", "PageSnapFeedbackNone")
        return json
    }

    public companion object {
        @JvmStatic
        public fun default(): PageSnapFeedbackNone = PageSnapFeedbackNone()
    }

    /**
     * With no fields to copy, a fresh instance is a complete clone.
     */
    public override fun clone(): PageSnapFeedbackNone {
        return PageSnapFeedbackNone()
    }
}
