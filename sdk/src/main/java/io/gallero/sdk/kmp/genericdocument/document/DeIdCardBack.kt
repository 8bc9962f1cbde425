/*
 * Gives a typed view of a DeIdCardBack document over a generic document, and resolves every
 * property in the init block. Eight text fields come from fieldByTypeName. Three child documents,
 * MRZ, ParsedDeAddress and Metadata, come from childByDocumentType, and each is wrapped in its own
 * type. Pseudonym is the only optional property. The lookup literals in init must stay equal to
 * the FieldNames constants, because init does not reference them.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

public class DeIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    public companion object {
        public const val DOCUMENT_TYPE: String = "DeIdCardBack"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "DeIdCardBack"
    }

    public val address: TextFieldWrapper

    public val eyeColor: TextFieldWrapper

    public val height: TextFieldWrapper

    public val issueDate: TextFieldWrapper

    public val issuingAuthority: TextFieldWrapper

    public val pseudonym: TextFieldWrapper?

    public val rawMRZ: TextFieldWrapper

    public val series: TextFieldWrapper

    public val mrz: MRZ

    public val parsedDeAddress: ParsedDeAddress

    public val metadata: Metadata

    init {
        // A missing required field makes !! throw NullPointerException, which stops construction
        // before the later properties are set.
        address = TextFieldWrapper(document.fieldByTypeName("Address")!!)
        eyeColor = TextFieldWrapper(document.fieldByTypeName("EyeColor")!!)
        height = TextFieldWrapper(document.fieldByTypeName("Height")!!)
        issueDate = TextFieldWrapper(document.fieldByTypeName("IssueDate")!!)
        issuingAuthority = TextFieldWrapper(document.fieldByTypeName("IssuingAuthority")!!)
        // Null when the document carries no "Pseudonym" field, so callers must handle the absent
        // case.
        pseudonym = document.fieldByTypeName("Pseudonym")?.let { TextFieldWrapper(it) }
        rawMRZ = TextFieldWrapper(document.fieldByTypeName("RawMRZ")!!)
        series = TextFieldWrapper(document.fieldByTypeName("Series")!!)
        // Child documents are found by document type, not by field name. A missing child throws
        // just as a missing required field does.
        mrz = MRZ(document.childByDocumentType("MRZ")!!)
        parsedDeAddress = ParsedDeAddress(document.childByDocumentType("ParsedDeAddress")!!)
        metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }

    /**
     * Ties this wrapper to the "DeIdCardBack" type through the base class override.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    public object FieldNames {
        public const val ADDRESS: String = "Address"

        public const val EYE_COLOR: String = "EyeColor"

        public const val HEIGHT: String = "Height"

        public const val ISSUE_DATE: String = "IssueDate"

        public const val ISSUING_AUTHORITY: String = "IssuingAuthority"

        public const val PSEUDONYM: String = "Pseudonym"

        public const val RAW_MRZ: String = "RawMRZ"

        public const val SERIES: String = "Series"

    }

    public object NormalizedFieldNames {
        /**
         * Normalized names put DOCUMENT_NORMALIZED_TYPE and a dot before the field name, so
         * "Address" becomes "DeIdCardBack.Address".
         */
        public const val ADDRESS: String = "DeIdCardBack.Address"

        public const val EYE_COLOR: String = "DeIdCardBack.EyeColor"

        public const val HEIGHT: String = "DeIdCardBack.Height"

        public const val ISSUE_DATE: String = "DeIdCardBack.IssueDate"

        public const val ISSUING_AUTHORITY: String = "DeIdCardBack.IssuingAuthority"

        public const val PSEUDONYM: String = "DeIdCardBack.Pseudonym"

        public const val RAW_MRZ: String = "DeIdCardBack.RawMRZ"

        public const val SERIES: String = "DeIdCardBack.Series"

    }
}
