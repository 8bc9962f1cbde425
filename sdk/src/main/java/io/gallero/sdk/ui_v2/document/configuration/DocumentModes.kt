package io.gallero.sdk.ui_v2.document.configuration

/** When the acknowledgement screen is shown after a page is taken. */
enum class AcknowledgementMode {
    /** Only when the document quality analysis finds the page unacceptable. */
    UNACCEPTABLE_QUALITY,
    ALWAYS,
    NONE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): AcknowledgementMode = valueOf(json)
    }
}

/** Which image of a page the document quality analysis looks at. */
enum class DocumentAnalysisMode {
    FILTERED_DOCUMENT,
    UNFILTERED_DOCUMENT;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentAnalysisMode = valueOf(json)
    }
}
