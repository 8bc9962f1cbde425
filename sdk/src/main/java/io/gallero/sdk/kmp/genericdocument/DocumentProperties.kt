package io.gallero.sdk.kmp.genericdocument

/**
 * As a data class, instances with equal display text compare equal.
 */
data class DocumentProperties(
    /** Default display text of the document. */
    val defaultDisplayText: String,
)
