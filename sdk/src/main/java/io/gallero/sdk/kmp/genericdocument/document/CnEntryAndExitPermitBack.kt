package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/** [GenericDocumentWrapper] for the "CnEntryAndExitPermitBack" document type. */
public class CnEntryAndExitPermitBack(
    document: GenericDocument
) : GenericDocumentWrapper(document) {

    /**
     * Searches for a [FieldWrapper] for the "BarcodeBottom" field in this document.
     * @return A [FieldWrapper] if field is found. Null otherwise.
     */
    public val barcodeBottom: FieldWrapper? =
        document.fieldByTypeName(FieldNames.BARCODE_BOTTOM)
            ?.let { FieldWrapper(it) }

    /**
     * Searches for a [FieldWrapper] for the "BarcodeTop" field in this document.
     * @return A [FieldWrapper] if field is found. Null otherwise.
     */
    public val barcodeTop: FieldWrapper? =
        document.fieldByTypeName(FieldNames.BARCODE_TOP)
            ?.let { FieldWrapper(it) }

    /**
     * Searches for a [TextFieldWrapper] for the "HongKongValidFrom" field in this document.
     * @return A [TextFieldWrapper] if field is found. Null otherwise.
     */
    public val hongKongValidFrom: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.HONG_KONG_VALID_FROM)
            ?.let { TextFieldWrapper(it) }

    /**
     * Searches for a [TextFieldWrapper] for the "HongKongValidUntil" field in this document.
     * @return A [TextFieldWrapper] if field is found. Null otherwise.
     */
    public val hongKongValidUntil: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.HONG_KONG_VALID_UNTIL)
            ?.let { TextFieldWrapper(it) }

    /**
     * Searches for a [TextFieldWrapper] for the "MacaoValidFrom" field in this document.
     * @return A [TextFieldWrapper] if field is found. Null otherwise.
     */
    public val macaoValidFrom: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.MACAO_VALID_FROM)
            ?.let { TextFieldWrapper(it) }

    /**
     * Searches for a [TextFieldWrapper] for the "MacaoValidUntil" field in this document.
     * @return A [TextFieldWrapper] if field is found. Null otherwise.
     */
    public val macaoValidUntil: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.MACAO_VALID_UNTIL)
            ?.let { TextFieldWrapper(it) }

    /**
     * Searches for a [FieldWrapper] for the "RawMRZ" field in this document.
     * @return A [FieldWrapper] if field is found. Null otherwise.
     */
    public val rawMRZ: FieldWrapper? =
        document.fieldByTypeName(FieldNames.RAW_MRZ)
            ?.let { FieldWrapper(it) }

    /**
     * Searches for a [TextFieldWrapper] for the "TaiwanIDNumber" field in this document.
     * @return A [TextFieldWrapper] if field is found. Null otherwise.
     */
    public val taiwanIDNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.TAIWAN_ID_NUMBER)
            ?.let { TextFieldWrapper(it) }

    /**
     * [MRZ] for the "MRZ" child document of this document.
     * The child document is required; construction fails if it is missing.
     */
    public val mrz: MRZ =
        document.childByDocumentType("MRZ")!!
            .let { MRZ(it) }

    /**
     * [Metadata] for the "Metadata" child document of this document.
     * The child document is required; construction fails if it is missing.
     */
    public val metadata: Metadata =
        document.childByDocumentType("Metadata")!!
            .let { Metadata(it) }

    public companion object {
        public const val DOCUMENT_TYPE: String = "CnEntryAndExitPermitBack"
        /**
         * Kept identical to DOCUMENT_TYPE. Every NormalizedFieldNames entry prefixes this value,
         * so changing it changes all eight qualified names.
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

    /**
     * Returns the normalized type, which equals DOCUMENT_TYPE for this document.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /** The field names for the "CnEntryAndExitPermitBack" document (Normalized version). */
    public object NormalizedFieldNames {
        /**
         * Example: "CnEntryAndExitPermitBack.BarcodeBottom". This refers to FieldNames declared
         * below; for compile-time constants the declaration order does not matter.
         */
        public const val BARCODE_BOTTOM: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_BOTTOM}"
        public const val BARCODE_TOP: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BARCODE_TOP}"
        public const val HONG_KONG_VALID_FROM: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_FROM}"
        public const val HONG_KONG_VALID_UNTIL: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HONG_KONG_VALID_UNTIL}"
        public const val MACAO_VALID_FROM: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_FROM}"
        public const val MACAO_VALID_UNTIL: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MACAO_VALID_UNTIL}"
        public const val RAW_MRZ: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        /**
         * Example: "CnEntryAndExitPermitBack.TaiwanIDNumber".
         */
        public const val TAIWAN_ID_NUMBER: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TAIWAN_ID_NUMBER}"
    }

    /** The field names for the "CnEntryAndExitPermitBack" document. */
    public object FieldNames {
        /**
         * These names feed the nullable lookups above. An unmatched name yields null instead of
         * failing, so a misspelling goes unnoticed at construction.
         */
        public const val BARCODE_BOTTOM: String = "BarcodeBottom"
        public const val BARCODE_TOP: String = "BarcodeTop"
        /**
         * Read as a TextFieldWrapper, like the other ValidFrom/ValidUntil names and
         * TaiwanIDNumber; the barcode and RawMRZ fields get a plain FieldWrapper.
         */
        public const val HONG_KONG_VALID_FROM: String = "HongKongValidFrom"
        public const val HONG_KONG_VALID_UNTIL: String = "HongKongValidUntil"
        public const val MACAO_VALID_FROM: String = "MacaoValidFrom"
        public const val MACAO_VALID_UNTIL: String = "MacaoValidUntil"
        /**
         * Looked up as a plain FieldWrapper, and a missing field gives null. The mrz property
         * instead comes from the required "MRZ" child document, which throws when absent.
         */
        public const val RAW_MRZ: String = "RawMRZ"
        public const val TAIWAN_ID_NUMBER: String = "TaiwanIDNumber"
    }
}
