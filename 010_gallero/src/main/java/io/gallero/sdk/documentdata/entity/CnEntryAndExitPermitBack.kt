/*
 * Wraps a generic document for the back of a CN entry and exit permit, looking up each known field
 * by type name once during construction and exposing the result through read-only properties.
 * Lookups go through fieldByTypeName. The raw MRZ and the two barcodes are wrapped in FieldWrapper
 * and the date and Taiwan ID fields in TextFieldWrapper, and any absent field simply stays null.
 * The nested MRZ child is the exception: construction fails with a NullPointerException if no
 * child of type "MRZ" exists. FieldNames holds the type names used for lookup, and
 * NormalizedFieldNames prefixes each one with the normalized document type.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Back side of CN entry and exit permit.
 * This class defines names of supported normalized fields for the mobile language.
 */
class CnEntryAndExitPermitBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Each lookup runs once while the object is built, so the getters below return the same
     * wrapper instance on every read. A missing field maps to null through ?.let rather than
     * failing.
     */
    private val rawMrzField = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let(::FieldWrapper)
    private val barcodeBottomField = document.fieldByTypeName(FieldNames.BARCODE_BOTTOM)?.let(::FieldWrapper)
    private val barcodeTopField = document.fieldByTypeName(FieldNames.BARCODE_TOP)?.let(::FieldWrapper)
    private val hongKongValidFromField = document.fieldByTypeName(FieldNames.HONG_KONG_VALID_FROM)?.let(::TextFieldWrapper)
    private val hongKongValidUntilField = document.fieldByTypeName(FieldNames.HONG_KONG_VALID_UNTIL)?.let(::TextFieldWrapper)
    private val macaoValidFromField = document.fieldByTypeName(FieldNames.MACAO_VALID_FROM)?.let(::TextFieldWrapper)
    private val macaoValidUntilField = document.fieldByTypeName(FieldNames.MACAO_VALID_UNTIL)?.let(::TextFieldWrapper)
    private val taiwanIdNumberField = document.fieldByTypeName(FieldNames.TAIWAN_ID_NUMBER)?.let(::TextFieldWrapper)

    /**
     * Raw MRZ.
     */
    val rawMRZ get() = rawMrzField

    /**
     * Barcode at the bottom of the back.
     */
    val barcodeBottom get() = barcodeBottomField

    /**
     * Barcode at the top of the back.
     */
    val barcodeTop get() = barcodeTopField

    /**
     * Possible Hong Kong SAR valid from.
     */
    val hongKongValidFrom get() = hongKongValidFromField

    /**
     * Possible Hong Kong SAR valid until.
     */
    val hongKongValidUntil get() = hongKongValidUntilField

    /**
     * Possible Macao SAR valid from.
     */
    val macaoValidFrom get() = macaoValidFromField

    /**
     * Possible Macao SAR valid until.
     */
    val macaoValidUntil get() = macaoValidUntilField

    /**
     * MRZ data.
     */
    val mrz = MRZ(document.childByDocumentType("MRZ")!!)

    /**
     * Possible Taiwan ID number.
     */
    val taiwanIDNumber get() = taiwanIdNumberField

    /**
     * Type names matched by fieldByTypeName in the initializers above. Each constant also feeds
     * the NormalizedFieldNames entry of the same name, so renaming one changes both.
     */
    object FieldNames {
        const val RAW_MRZ = "RawMRZ"
        const val BARCODE_BOTTOM = "BarcodeBottom"
        const val BARCODE_TOP = "BarcodeTop"
        const val HONG_KONG_VALID_FROM = "HongKongValidFrom"
        const val HONG_KONG_VALID_UNTIL = "HongKongValidUntil"
        const val MACAO_VALID_FROM = "MacaoValidFrom"
        const val MACAO_VALID_UNTIL = "MacaoValidUntil"
        const val TAIWAN_ID_NUMBER = "TaiwanIDNumber"
    }

    /**
     * Each entry is the normalized document type, a dot and the raw field name. For example,
     * RAW_MRZ becomes "CnEntryAndExitPermitBack.RawMRZ".
     */
    object NormalizedFieldNames {
        const val RAW_MRZ = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.RAW_MRZ}"
        const val BARCODE_BOTTOM = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BARCODE_BOTTOM}"
        const val BARCODE_TOP = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BARCODE_TOP}"
        const val HONG_KONG_VALID_FROM = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.HONG_KONG_VALID_FROM}"
        const val HONG_KONG_VALID_UNTIL = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.HONG_KONG_VALID_UNTIL}"
        const val MACAO_VALID_FROM = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.MACAO_VALID_FROM}"
        const val MACAO_VALID_UNTIL = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.MACAO_VALID_UNTIL}"
        const val TAIWAN_ID_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.TAIWAN_ID_NUMBER}"
    }

    /**
     * Both constants hold the same text. DOCUMENT_TYPE is what requiredDocumentType reports, while
     * DOCUMENT_NORMALIZED_TYPE only serves as the prefix in NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitBack"
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitBack"
    }

    /**
     * Reports DOCUMENT_TYPE to the GenericDocumentWrapper base as the document type this wrapper
     * expects.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE
}
