/*
 * Image-to-page fit modes, stored in JSON by constant name; fromJson throws on any unmatched name.
 */
package io.gallero.sdk.pdfgeneration

import kotlin.jvm.JvmStatic

enum class PageFit {
    FIT_IN,
    FILL_IN,
    STRETCH,
    NONE;

    fun toJson() : String {
        return this.name;
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): PageFit {
            return valueOf(json)
        }
    }
}
