/*
 * Models the preview-button setting as a closed set of parcelable modes. A mode is built either
 * from a map whose "_type" entry selects the subtype, or with default values through the companion
 * factories. Each subtype supplies its own tag, copy and JSON form.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

@Immutable
sealed class PreviewButton : Parcelable {

    abstract val _type: String

    abstract fun clone(): PreviewButton

    /**
     * invoke lets callers write PreviewButton(map). A missing, null or unrecognised "_type" entry
     * falls to the else branch and throws IllegalArgumentException.
     */
    companion object {

        /**
         * Creates the subtype named by the "_type" entry of [source].
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): PreviewButton =
            when (source["_type"]) {
                "PagePreviewMode" -> PagePreviewMode(source)
                "TextButtonMode" -> TextButtonMode(source)
                "NoButtonMode" -> NoButtonMode(source)
                else ->
                    throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }

        @JvmStatic
        fun pagePreviewMode(): PagePreviewMode = PagePreviewMode()

        @JvmStatic
        fun textButtonMode(): TextButtonMode = TextButtonMode()

        @JvmStatic
        fun noButtonMode(): NoButtonMode = NoButtonMode()
    }

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject
}
