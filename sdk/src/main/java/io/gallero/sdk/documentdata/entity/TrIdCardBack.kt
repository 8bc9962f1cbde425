/*
 * Wraps a GenericDocument of type TrIdCardBack and exposes the barcode, the parents' names, the
 * issuing authority and the raw MRZ, plus its MRZ and Metadata child documents. Every property is
 * resolved once in init and is not reassigned afterwards. Fields are found by their FieldNames
 * strings through fieldByTypeName, and children by literal type name.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Turkish ID Card Back
 */
class TrIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * The barcode is the one field wrapped by FieldWrapperFactory rather than the text factory, so
     * it is typed as a plain FieldWrapper.
     */
    val barcode: FieldWrapper
    val fathersName: TextFieldWrapper
    val issuingAuthority: TextFieldWrapper
    val mothersName: TextFieldWrapper
    val rawMRZ: TextFieldWrapper
    val mrz: MRZ
    val metadata: Metadata

    init {
        val barcodeField = fieldByTypeName(document, TrIdCardBack.FieldNames.BARCODE)
        barcode = FieldWrapperFactory.create(barcodeField, barcodeField)
        val fathersNameField = fieldByTypeName(document, TrIdCardBack.FieldNames.FATHERS_NAME)
        fathersName = TextFieldWrapperFactory.create(fathersNameField, fathersNameField)
        val issuingAuthorityField = fieldByTypeName(document, TrIdCardBack.FieldNames.ISSUING_AUTHORITY)
        issuingAuthority = TextFieldWrapperFactory.create(issuingAuthorityField, issuingAuthorityField)
        val mothersNameField = fieldByTypeName(document, TrIdCardBack.FieldNames.MOTHERS_NAME)
        mothersName = TextFieldWrapperFactory.create(mothersNameField, mothersNameField)
        val rawMRZField = fieldByTypeName(document, TrIdCardBack.FieldNames.RAW_MRZ)
        rawMRZ = TextFieldWrapperFactory.create(rawMRZField, rawMRZField)
        // The non-null assertion makes a missing MRZ child throw during construction. The Metadata
        // lookup below passes its possibly null result on instead.
        mrz = MRZ(childByDocumentType(document, "MRZ")!!)
        val metadataDocument = childByDocumentType(document, "Metadata")
        metadata = MetadataFactory.create(metadataDocument, metadataDocument)
    }

    companion object {
        const val DOCUMENT_TYPE = "TrIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "TrIdCardBack"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object FieldNames {
        const val BARCODE = "Barcode"
        const val FATHERS_NAME = "FathersName"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val MOTHERS_NAME = "MothersName"
        const val RAW_MRZ = "RawMRZ"
    }
    /**
     * Each entry is "TrIdCardBack." followed by the raw name, so FATHERS_NAME is
     * "TrIdCardBack.FathersName". Init uses only FieldNames.
     */
    object NormalizedFieldNames {
        const val BARCODE = "TrIdCardBack.Barcode"
        const val FATHERS_NAME = "TrIdCardBack.FathersName"
        const val ISSUING_AUTHORITY = "TrIdCardBack.IssuingAuthority"
        const val MOTHERS_NAME = "TrIdCardBack.MothersName"
        const val RAW_MRZ = "TrIdCardBack.RawMRZ"
    }

}
