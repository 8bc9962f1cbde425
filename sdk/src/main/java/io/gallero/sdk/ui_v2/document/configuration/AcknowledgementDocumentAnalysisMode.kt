/*
 * Two analysis modes that are written to and read from JSON as their exact constant names.
 */
package io.gallero.sdk.ui_v2.document.configuration

public enum class AcknowledgementDocumentAnalysisMode {
    FILTERED_DOCUMENT,
    UNFILTERED_DOCUMENT;

    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): AcknowledgementDocumentAnalysisMode = valueOf(json)
    }
}
