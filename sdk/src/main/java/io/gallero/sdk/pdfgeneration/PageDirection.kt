/*
 * Page orientations, written to JSON as the exact constant name and read back through valueOf.
 */
package io.gallero.sdk.pdfgeneration

import kotlin.jvm.JvmStatic

enum class PageDirection {
    PORTRAIT,
    LANDSCAPE,
    AUTO;

    fun toJson(): String {
        return this.name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): PageDirection = valueOf(json)
    }
}
