/*
 * Holds one MRZ recognition result as a Parcelable data class, so it can be put in a Bundle or
 * Intent. MRZDocumentType maps integer ids to document kinds.
 */
package io.gallero.mrzscanner.model

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.Parcelize

@Parcelize
data class MRZGenericDocument(
    @JvmField val recognitionSuccessful: Boolean,
    @JvmField val documentType: MRZDocumentType,
    @JvmField val rawMrz: String,
    @JvmField val document: GenericDocument?,
    @JvmField val quad: List<PointF>?
) : Parcelable {
    enum class MRZDocumentType(val id: Int) {
        Undefined(0),
        CrewMemberCertificate(1),
        IDCard(2),
        Passport(3),
        Visa(4),
        SwissDriverLicense(5);

        companion object {
            // Unknown ids map to Undefined
            @JvmStatic
            fun fromId(id: Int): MRZDocumentType {
                // This is a linear scan over the six constants, whose ids are distinct, so
                // fromId(3) yields Passport and fromId(9) falls back.
                return values().find { it.id == id } ?: Undefined
            }
        }
    }
}
