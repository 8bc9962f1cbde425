package io.gallero.sdk.mrz

/** Kind of document an MRZ belongs to, as the document data extractor's MRZ fallback names it. */
enum class MrzDocumentType {
    UNKNOWN,
    CREW_MEMBER_CERTIFICATE,
    ID_CARD,
    PASSPORT,
    VISA,
    CH_DRIVING_LICENSE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): MrzDocumentType = valueOf(json)
    }
}
