/*
 * Sealed base for the page-snap feedback modes. Each subclass carries a "_type" tag and a toJson,
 * and the companion either rebuilds the matching subclass from a map by that tag or makes one with
 * default settings.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/**
 * Modes of feedback visual overlay when detecting a page.
 * See [PageSnapFunnelAnimation] and [PageSnapCheckMarkAnimation].
 *
 */
public sealed class PageSnapFeedbackMode {

    public abstract val _type: String

    /**
     * The default argument lets callers omit config; overriding subclasses inherit this default.
     */
    public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    public companion object {
        /**
         * For example, a map with "_type" = "PageSnapFeedbackNone" yields PageSnapFeedbackNone. A
         * missing tag reads as null and, like any unlisted value, throws IllegalArgumentException
         * naming it.
         */
        public operator fun invoke(source: Map<String, Any?>): PageSnapFeedbackMode {
            val _type = source["_type"]
            return when (_type) {
                "PageSnapFunnelAnimation" -> PageSnapFunnelAnimation(source)
                "PageSnapCheckMarkAnimation" -> PageSnapCheckMarkAnimation(source)
                "PageSnapFeedbackNone" -> PageSnapFeedbackNone(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        public fun pageSnapFunnelAnimation(): PageSnapFunnelAnimation = PageSnapFunnelAnimation()

        public fun pageSnapCheckMarkAnimation(): PageSnapCheckMarkAnimation = PageSnapCheckMarkAnimation()

        public fun pageSnapFeedbackNone(): PageSnapFeedbackNone = PageSnapFeedbackNone()
    }
}
