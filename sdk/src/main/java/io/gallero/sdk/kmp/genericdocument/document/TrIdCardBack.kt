/*
 * Wraps a GenericDocument of type "TrIdCardBack" and exposes its fields and child documents as
 * typed properties. Each property is looked up once, while the object is being constructed.
 * FieldNames holds the raw names used for those lookups. NormalizedFieldNames holds the same names
 * with the document type in front.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class TrIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Properties start in declaration order during construction. Each `!!` throws
     * NullPointerException when fieldByTypeName returns null, so a document missing any of these
     * fields cannot be wrapped. Barcode uses a plain FieldWrapper, not a TextFieldWrapper.
     */
    val barcode = FieldWrapper(document.fieldByTypeName(FieldNames.BARCODE)!!)
    val fathersName = TextFieldWrapper(document.fieldByTypeName(FieldNames.FATHERS_NAME)!!)
    val issuingAuthority = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!)
    val mothersName = TextFieldWrapper(document.fieldByTypeName(FieldNames.MOTHERS_NAME)!!)
    val rawMRZ = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_MRZ)!!)

    /**
     * The MRZ and Metadata children are found by literal type strings and fail with the same `!!`
     * when absent.
     */
    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)

    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    companion object {
        // requiredDocumentType returns this value. The normalized type is the same string.
        const val DOCUMENT_TYPE = "TrIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "TrIdCardBack"
    }

    object FieldNames {
        const val BARCODE = "Barcode"
        const val FATHERS_NAME = "FathersName"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val MOTHERS_NAME = "MothersName"
        const val RAW_MRZ = "RawMRZ"
    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames value. For
     * example, "TrIdCardBack" + "." + "Barcode" gives "TrIdCardBack.Barcode".
     */
    object NormalizedFieldNames {
        const val BARCODE = "TrIdCardBack.Barcode"
        const val FATHERS_NAME = "TrIdCardBack.FathersName"
        const val ISSUING_AUTHORITY = "TrIdCardBack.IssuingAuthority"
        const val MOTHERS_NAME = "TrIdCardBack.MothersName"
        const val RAW_MRZ = "TrIdCardBack.RawMRZ"
    }
}
