package io.gallero.sdk.kmp.genericdocument

/**
 * Common base class for document specific common data wrapper classes.
 */
public open class GenericDocumentWrapper(
    val document: GenericDocument
) {
    init {
        if (requiredDocumentType != null && document.type.name != requiredDocumentType) {
            throw Error("Document wrapper expects $requiredDocumentType document type but was given ${document.type}")
        }
    }

    /**
     * This is read during base construction, so an override must return its value from a getter,
     * not a stored field.
     */
    protected open val requiredDocumentType: String?
        get() = null
}
