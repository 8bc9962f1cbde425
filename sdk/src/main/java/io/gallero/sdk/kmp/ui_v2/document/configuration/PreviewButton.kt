/*
 * Sealed base for the preview button modes. Each mode exposes a "_type" tag and a toJson, and the
 * companion offers a no-argument factory per mode plus a map factory that picks the mode by its
 * tag.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

/** Sealed class defining different preview button modes. */
public sealed class PreviewButton {
    abstract val _type : String
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    public companion object {
        public fun pagePreviewMode(): PagePreviewMode = PagePreviewMode()
        public fun textButtonMode(): TextButtonMode = TextButtonMode()
        public fun textWithBadgeButtonMode(): TextWithBadgeButtonMode = TextWithBadgeButtonMode()
        public fun noButtonMode(): NoButtonMode = NoButtonMode()

        /**
         * For example, "_type" = "NoButtonMode" builds NoButtonMode(source). A missing or unlisted
         * tag throws IllegalArgumentException showing the value found.
         */
        public operator fun invoke(source: Map<String, Any?>): PreviewButton {
            return when(source["_type"]) {
                "PagePreviewMode" -> PagePreviewMode(source)
                "TextButtonMode" -> TextButtonMode(source)
                "TextWithBadgeButtonMode" -> TextWithBadgeButtonMode(source)
                "NoButtonMode" -> NoButtonMode(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }
    }
}
