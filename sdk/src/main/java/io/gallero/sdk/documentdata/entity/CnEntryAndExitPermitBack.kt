/*
 * Wraps a CnEntryAndExitPermitBack generic document, resolving each named field and the MRZ and
 * Metadata children once, in declaration order, when the object is built. Optional fields become
 * null when the lookup finds nothing, while the MRZ child is required. FieldNames holds the raw
 * type names passed to the lookup, and NormalizedFieldNames prefixes each of them with the
 * document type.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class CnEntryAndExitPermitBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * The safe call skips wrapping when no BarcodeBottom field is found, so this property stays
     * null instead of wrapping a missing field; every other nullable property below follows the
     * same rule.
     */
    val barcodeBottom: FieldWrapper? = fieldByTypeName(document, FieldNames.BARCODE_BOTTOM)?.run { FieldWrapper(this) }
    val barcodeTop: FieldWrapper? = fieldByTypeName(document, FieldNames.BARCODE_TOP)?.run { FieldWrapper(this) }
    val hongKongValidFrom: TextFieldWrapper? = fieldByTypeName(document, FieldNames.HONG_KONG_VALID_FROM)?.run { TextFieldWrapper(this) }
    val hongKongValidUntil: TextFieldWrapper? = fieldByTypeName(document, FieldNames.HONG_KONG_VALID_UNTIL)?.run { TextFieldWrapper(this) }
    val macaoValidFrom: TextFieldWrapper? = fieldByTypeName(document, FieldNames.MACAO_VALID_FROM)?.run { TextFieldWrapper(this) }
    val macaoValidUntil: TextFieldWrapper? = fieldByTypeName(document, FieldNames.MACAO_VALID_UNTIL)?.run { TextFieldWrapper(this) }
    val rawMRZ: FieldWrapper? = fieldByTypeName(document, FieldNames.RAW_MRZ)?.run { FieldWrapper(this) }
    val taiwanIDNumber: TextFieldWrapper? = fieldByTypeName(document, FieldNames.TAIWAN_ID_NUMBER)?.run { TextFieldWrapper(this) }
    /**
     * The non-null assertion throws NullPointerException during construction if the document has
     * no MRZ child, so the metadata property after it is never reached in that case.
     */
    val mrz: MRZ = childByDocumentType(document, "MRZ")!!.run { MRZ(this) }
    /**
     * Unlike mrz, the lookup result goes to MetadataFactory.create unchecked, passed as both
     * arguments, even when it is null.
     */
    val metadata: Metadata = childByDocumentType(document, "Metadata").run { MetadataFactory.create(this, this) }
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    object FieldNames {
        const val BARCODE_BOTTOM = "BarcodeBottom"
        const val BARCODE_TOP = "BarcodeTop"
        const val HONG_KONG_VALID_FROM = "HongKongValidFrom"
        const val HONG_KONG_VALID_UNTIL = "HongKongValidUntil"
        const val MACAO_VALID_FROM = "MacaoValidFrom"
        const val MACAO_VALID_UNTIL = "MacaoValidUntil"
        const val RAW_MRZ = "RawMRZ"
        const val TAIWAN_ID_NUMBER = "TaiwanIDNumber"
    }

    object NormalizedFieldNames {
        /**
         * Yields "CnEntryAndExitPermitBack.BarcodeBottom"; every constant in this object follows
         * the same type-dot-name pattern.
         */
        const val BARCODE_BOTTOM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_BOTTOM}"
        const val BARCODE_TOP = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_TOP}"
        const val HONG_KONG_VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_FROM}"
        const val HONG_KONG_VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_UNTIL}"
        const val MACAO_VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_FROM}"
        const val MACAO_VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_UNTIL}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val TAIWAN_ID_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TAIWAN_ID_NUMBER}"
    }

    companion object {
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitBack"
    }
}
