package io.gallero.sdk.documentdata

/** Whether the extractor may trust the document it reads (DocumentDataExtractorConfiguration.documentTrustMode). */
enum class DocumentTrustMode {
    TRUSTED,
    UNTRUSTED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentTrustMode = valueOf(json)
    }
}
