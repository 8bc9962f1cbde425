/*
 * Selects filtered or unfiltered document analysis, and its JSON form is the constant's name.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentAnalysisMode {
    FILTERED_DOCUMENT, UNFILTERED_DOCUMENT;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(this.name)
    }

    companion object {

        /**
         * Throws IllegalArgumentException unless json exactly matches a constant name, case
         * included.
         */
        fun fromJson(json: String): DocumentAnalysisMode {
            return DocumentAnalysisMode.valueOf(json)
        }

    }
}
