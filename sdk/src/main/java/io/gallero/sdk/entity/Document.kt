/*
 * Holds a mutable, parcelable document record whose equality and hashing depend on its id alone.
 */
package io.gallero.sdk.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Document(
    @JvmField var id: String = "",
    @JvmField var name: String = "",
    @JvmField var date: Long = 0,
    @JvmField var pagesCount: Int = 0,
    @JvmField var size: Long = -1,
    @JvmField var thumbnailUri: String? = null,
    @JvmField var ocrStatus: OcrStatus = OcrStatus.NOT_SCHEDULED,
    @JvmField var language: Language? = null,
    @JvmField var ocrText: String? = null,
    @JvmField var documentType: DocumentType = DocumentType.UNKNOWN
) : Parcelable {

    /**
     * Two documents with the same id are equal even if their names, page counts or OCR text
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else other is Document && id == other.id
    }

    /**
     * Hashes only id, matching equals, so id should not change while the instance sits in a hashed
     * set or map key.
     */
    override fun hashCode(): Int = id.hashCode()
}
