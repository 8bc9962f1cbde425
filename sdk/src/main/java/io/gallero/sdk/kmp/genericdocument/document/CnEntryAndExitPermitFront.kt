/*
 * Gives typed access to the fields of a GenericDocument of type CnEntryAndExitPermitFront. Each
 * property looks up its field with fieldByTypeName, or a child document with childByDocumentType,
 * and wraps it. The properties are filled in declaration order, after the superclass constructor
 * has run. Required entries are read with !!, so if one is missing, construction throws a
 * NullPointerException. Optional entries stay null.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class CnEntryAndExitPermitFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * This is a getter with no backing field, so it returns the constant even if it is read during
     * the superclass constructor, before this class's property initializers run.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    // region fields
    val birthDate = TextFieldWrapper(fieldByTypeName(document, FieldNames.BIRTH_DATE)!!)
    /**
     * An optional field. When fieldByTypeName finds nothing, ?.let leaves the property null
     * instead of throwing. Every nullable property below follows the same pattern.
     */
    val business = fieldByTypeName(document, FieldNames.BUSINESS)?.let { TextFieldWrapper(it) }
    val destinations = fieldByTypeName(document, FieldNames.DESTINATIONS)?.let { TextFieldWrapper(it) }
    val gender = fieldByTypeName(document, FieldNames.GENDER)?.let { TextFieldWrapper(it) }
    val givenNames = TextFieldWrapper(fieldByTypeName(document, FieldNames.GIVEN_NAMES)!!)
    /**
     * Required, like birthDate, givenNames, photo, validFrom and validUntil. A missing ID field
     * stops construction at this line.
     */
    val id = TextFieldWrapper(fieldByTypeName(document, FieldNames.ID)!!)
    val issueDate = fieldByTypeName(document, FieldNames.ISSUE_DATE)?.let { TextFieldWrapper(it) }
    val mrzLine = fieldByTypeName(document, FieldNames.MRZ_LINE)?.let { TextFieldWrapper(it) }
    /**
     * Wrapped in the plain FieldWrapper rather than TextFieldWrapper, as is rawMRZ.
     */
    val photo = FieldWrapper(fieldByTypeName(document, FieldNames.PHOTO)!!)
    val placeOfIssue = fieldByTypeName(document, FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
    val portsOfExitAndEntry = fieldByTypeName(document, FieldNames.PORTS_OF_EXIT_AND_ENTRY)?.let { TextFieldWrapper(it) }
    val rawMRZ = fieldByTypeName(document, FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }
    val timesOfExitAndEntry = fieldByTypeName(document, FieldNames.TIMES_OF_EXIT_AND_ENTRY)?.let { TextFieldWrapper(it) }
    val validFrom = TextFieldWrapper(fieldByTypeName(document, FieldNames.VALID_FROM)!!)
    val validUntil = TextFieldWrapper(fieldByTypeName(document, FieldNames.VALID_UNTIL)!!)
    // endregion

    // region child fields
    val mrz = MRZ(childByDocumentType(document, "MRZ")!!)
    /**
     * Both child documents, MRZ and Metadata, are required and are looked up by literal type
     * strings rather than constants. If either is missing, construction throws.
     */
    val metadata = Metadata(childByDocumentType(document, "Metadata")!!)
    // endregion

    companion object {
        // DOCUMENT_TYPE is the value that requiredDocumentType returns. Here the normalized type
        // is the same string.
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitFront"
    }

    /**
     * These are the keys passed to fieldByTypeName. A value that matches no field gives null,
     * which throws for a required property.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val BUSINESS = "Business"
        const val DESTINATIONS = "Destinations"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val MRZ_LINE = "MRZLine"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val PORTS_OF_EXIT_AND_ENTRY = "PortsOfExitAndEntry"
        const val RAW_MRZ = "RawMRZ"
        const val TIMES_OF_EXIT_AND_ENTRY = "TimesOfExitAndEntry"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot, and the matching FieldNames value. For
     * example, BirthDate becomes "CnEntryAndExitPermitFront.BirthDate". No lookup in this class
     * uses them.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "CnEntryAndExitPermitFront.BirthDate"
        const val BUSINESS = "CnEntryAndExitPermitFront.Business"
        const val DESTINATIONS = "CnEntryAndExitPermitFront.Destinations"
        const val GENDER = "CnEntryAndExitPermitFront.Gender"
        const val GIVEN_NAMES = "CnEntryAndExitPermitFront.GivenNames"
        const val ID = "CnEntryAndExitPermitFront.ID"
        const val ISSUE_DATE = "CnEntryAndExitPermitFront.IssueDate"
        const val MRZ_LINE = "CnEntryAndExitPermitFront.MRZLine"
        const val PHOTO = "CnEntryAndExitPermitFront.Photo"
        const val PLACE_OF_ISSUE = "CnEntryAndExitPermitFront.PlaceOfIssue"
        const val PORTS_OF_EXIT_AND_ENTRY = "CnEntryAndExitPermitFront.PortsOfExitAndEntry"
        const val RAW_MRZ = "CnEntryAndExitPermitFront.RawMRZ"
        const val TIMES_OF_EXIT_AND_ENTRY = "CnEntryAndExitPermitFront.TimesOfExitAndEntry"
        const val VALID_FROM = "CnEntryAndExitPermitFront.ValidFrom"
        const val VALID_UNTIL = "CnEntryAndExitPermitFront.ValidUntil"
    }
}
