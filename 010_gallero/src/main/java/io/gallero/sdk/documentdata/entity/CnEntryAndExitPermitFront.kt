/*
 * Wraps a generic document for the front of a CN entry and exit permit, resolving every known
 * field by type name during construction and exposing each one as a read-only property. Fields are
 * split into mandatory and optional ones. ID, birth date, photo, valid from, valid until, given
 * names and the nested MRZ child go through !!, so the constructor throws a NullPointerException
 * when any of them is absent, while the rest simply stay null. The photo and raw MRZ are wrapped
 * in FieldWrapper and every other field in TextFieldWrapper. FieldNames and NormalizedFieldNames
 * supply the plain and document-prefixed type names.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Front side of CN entry and exit permit.
 * This class defines names of supported normalized fields for the mobile language.
 */
class CnEntryAndExitPermitFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Initializers run in declaration order, so the first missing mandatory field aborts
     * construction at that point and no later lookup happens.
     */
    private val rawMrzField = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let(::FieldWrapper)
    /**
     * ?.let maps a missing field to null and !! then throws, which makes ID mandatory. The same
     * pattern holds for birth date, photo, valid from, valid until and given names.
     */
    private val idField = document.fieldByTypeName(FieldNames.ID)?.let(::TextFieldWrapper)!!
    private val placeOfIssueField = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let(::TextFieldWrapper)
    private val mrzLineField = document.fieldByTypeName(FieldNames.MRZ_LINE)?.let(::TextFieldWrapper)
    private val portsOfExitAndEntryField = document.fieldByTypeName(FieldNames.PORTS_OF_EXIT_AND_ENTRY)
        ?.let(::TextFieldWrapper)

    private val issueDateField = document.fieldByTypeName(FieldNames.ISSUE_DATE)?.let(::TextFieldWrapper)
    private val birthDateField = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let(::TextFieldWrapper)!!
    private val photoField = document.fieldByTypeName(FieldNames.PHOTO)?.let(::FieldWrapper)!!
    private val businessField = document.fieldByTypeName(FieldNames.BUSINESS)?.let(::TextFieldWrapper)
    private val destinationsField = document.fieldByTypeName(FieldNames.DESTINATIONS)?.let(::TextFieldWrapper)
    private val validFromField = document.fieldByTypeName(FieldNames.VALID_FROM)?.let(::TextFieldWrapper)!!

    /**
     * Of these four undocumented getters, only validFrom is non-null. Place of issue, issue date
     * and raw MRZ may be null.
     */
    val placeOfIssue get() = placeOfIssueField
    val validFrom get() = validFromField
    val issueDate get() = issueDateField
    val rawMRZ get() = rawMrzField

    /**
     * Citizen identification number.
     */
    val id get() = idField

    /**
     * Possible MRZ line.
     */
    val mrzLine get() = mrzLineField

    /**
     * Ports of exit and entry.
     */
    val portsOfExitAndEntry get() = portsOfExitAndEntryField

    /**
     * Birthday.
     */
    val birthDate get() = birthDateField

    /**
     * CN permit holder photo.
     */
    val photo get() = photoField

    /**
     * Possible business.
     */
    val business get() = businessField

    /**
     * Possible destinations.
     */
    val destinations get() = destinationsField

    /**
     * Valid until.
     */
    val validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL)?.let(::TextFieldWrapper)!!

    /**
     * Possible times of exit and entry.
     */
    val timesOfExitAndEntry = document.fieldByTypeName(FieldNames.TIMES_OF_EXIT_AND_ENTRY)?.let(::TextFieldWrapper)

    /**
     * Possible gender.
     */
    val gender = document.fieldByTypeName(FieldNames.GENDER)?.let(::TextFieldWrapper)

    /**
     * Given names.
     */
    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let(::TextFieldWrapper)!!

    /**
     * MRZ data.
     */
    val mrz = MRZ(document.childByDocumentType("MRZ")!!)

    /**
     * Type names passed to fieldByTypeName. The fifteen entries match one-to-one with the fifteen
     * field lookups in this class.
     */
    object FieldNames {
        const val RAW_MRZ = "RawMRZ"
        const val ID = "ID"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val MRZ_LINE = "MRZLine"
        const val PORTS_OF_EXIT_AND_ENTRY = "PortsOfExitAndEntry"
        const val ISSUE_DATE = "IssueDate"
        const val BIRTH_DATE = "BirthDate"
        const val PHOTO = "Photo"
        const val BUSINESS = "Business"
        const val DESTINATIONS = "Destinations"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
        const val TIMES_OF_EXIT_AND_ENTRY = "TimesOfExitAndEntry"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
    }

    /**
     * Each entry is the normalized document type joined to the field name by a dot. For example,
     * ID becomes "CnEntryAndExitPermitFront.ID".
     */
    object NormalizedFieldNames {
        const val RAW_MRZ = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.RAW_MRZ}"
        const val ID = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ID}"
        const val PLACE_OF_ISSUE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PLACE_OF_ISSUE}"
        const val MRZ_LINE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.MRZ_LINE}"
        const val PORTS_OF_EXIT_AND_ENTRY = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PORTS_OF_EXIT_AND_ENTRY}"
        const val ISSUE_DATE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUE_DATE}"
        const val BIRTH_DATE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTH_DATE}"
        const val PHOTO = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PHOTO}"
        const val BUSINESS = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BUSINESS}"
        const val DESTINATIONS = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DESTINATIONS}"
        const val VALID_FROM = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.VALID_UNTIL}"
        const val TIMES_OF_EXIT_AND_ENTRY = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.TIMES_OF_EXIT_AND_ENTRY}"
        const val GENDER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GIVEN_NAMES}"
    }

    /**
     * Both constants hold the same text. DOCUMENT_TYPE backs requiredDocumentType, and
     * DOCUMENT_NORMALIZED_TYPE only prefixes NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitFront"
    }

    /**
     * Reports DOCUMENT_TYPE to the GenericDocumentWrapper base as the document type this wrapper
     * expects.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE
}
