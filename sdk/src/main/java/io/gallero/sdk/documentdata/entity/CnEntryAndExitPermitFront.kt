/*
 * Wraps a CnEntryAndExitPermitFront generic document, turning its fields into text or plain field
 * wrappers when the object is built. Properties are initialized top to bottom, so each lookup runs
 * once, and a failure partway stops the rest. Fields typed as non-null go through a factory with
 * the raw lookup result, while nullable ones are wrapped only when found. The MRZ child must
 * exist, and Metadata is passed to its factory whatever the lookup returns.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class CnEntryAndExitPermitFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * BirthDate uses a plain run, not a safe call, so even a null lookup result reaches
     * TextFieldWrapperFactory.create, given as both arguments; GivenNames, ID, ValidFrom and
     * ValidUntil are handled the same way.
     */
    val birthDate: TextFieldWrapper = fieldByTypeName(document, FieldNames.BIRTH_DATE).run { TextFieldWrapperFactory.create(this, this) }
    /**
     * Business is optional: the safe call leaves it null when the field is absent; gender, issue
     * date, MRZ line and the other nullable properties follow the same rule.
     */
    val business: TextFieldWrapper? = fieldByTypeName(document, FieldNames.BUSINESS)?.run { TextFieldWrapper(this) }
    val destinations: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DESTINATIONS)?.run { TextFieldWrapper(this) }
    val gender: TextFieldWrapper? = fieldByTypeName(document, FieldNames.GENDER)?.run { TextFieldWrapper(this) }
    val givenNames: TextFieldWrapper = fieldByTypeName(document, FieldNames.GIVEN_NAMES).run { TextFieldWrapperFactory.create(this, this) }
    val id: TextFieldWrapper = fieldByTypeName(document, FieldNames.ID).run { TextFieldWrapperFactory.create(this, this) }
    val issueDate: TextFieldWrapper? = fieldByTypeName(document, FieldNames.ISSUE_DATE)?.run { TextFieldWrapper(this) }
    val mrzLine: TextFieldWrapper? = fieldByTypeName(document, FieldNames.MRZ_LINE)?.run { TextFieldWrapper(this) }
    /**
     * Photo is the only non-null property built with FieldWrapperFactory instead of the text
     * factory, matching its plain FieldWrapper type.
     */
    val photo: FieldWrapper = fieldByTypeName(document, FieldNames.PHOTO).run { FieldWrapperFactory.create(this, this) }
    val placeOfIssue: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PLACE_OF_ISSUE)?.run { TextFieldWrapper(this) }
    val portsOfExitAndEntry: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PORTS_OF_EXIT_AND_ENTRY)?.run { TextFieldWrapper(this) }
    val rawMRZ: FieldWrapper? = fieldByTypeName(document, FieldNames.RAW_MRZ)?.run { FieldWrapper(this) }
    val timesOfExitAndEntry: TextFieldWrapper? = fieldByTypeName(document, FieldNames.TIMES_OF_EXIT_AND_ENTRY)?.run { TextFieldWrapper(this) }
    val validFrom: TextFieldWrapper = fieldByTypeName(document, FieldNames.VALID_FROM).run { TextFieldWrapperFactory.create(this, this) }
    val validUntil: TextFieldWrapper = fieldByTypeName(document, FieldNames.VALID_UNTIL).run { TextFieldWrapperFactory.create(this, this) }
    /**
     * Throws NullPointerException during construction if no child of type "MRZ" exists, before
     * metadata is assigned.
     */
    val mrz: MRZ = childByDocumentType(document, "MRZ")!!.run { MRZ(this) }
    val metadata: Metadata = childByDocumentType(document, "Metadata").run { MetadataFactory.create(this, this) }
    /**
     * Returns DOCUMENT_TYPE on each read, so it always matches the companion constant.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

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

    object NormalizedFieldNames {
        /**
         * Evaluates at compile time to "CnEntryAndExitPermitFront.BirthDate"; the other constants
         * here follow the same dotted form.
         */
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
        const val BUSINESS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BUSINESS}"
        const val DESTINATIONS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DESTINATIONS}"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GIVEN_NAMES}"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ID}"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUE_DATE}"
        const val MRZ_LINE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MRZ_LINE}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
        const val PLACE_OF_ISSUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE_OF_ISSUE}"
        const val PORTS_OF_EXIT_AND_ENTRY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PORTS_OF_EXIT_AND_ENTRY}"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RAW_MRZ}"
        const val TIMES_OF_EXIT_AND_ENTRY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TIMES_OF_EXIT_AND_ENTRY}"
        const val VALID_FROM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_FROM}"
        const val VALID_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.VALID_UNTIL}"
    }

    companion object {
        const val DOCUMENT_TYPE = "CnEntryAndExitPermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = "CnEntryAndExitPermitFront"
    }
}
