/*
 * Wraps a ParsedDeAddress GenericDocument, looking up five address parts once at construction by
 * their FieldNames type names. Unlike the card wrappers, no lookup here is forced with !!. A
 * missing part leaves its property null instead of throwing, so callers must null-check each one.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Wrapper class for ParsedDeAddress.
 *
 *
 * GDR_DOCUMENT_TYPE=ParsedDeAddress
 * GDR_DOCUMENT_NORMALIZED_TYPE=ParsedDeAddress
 */
class ParsedDeAddress(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Each property is a nullable TextFieldWrapper that is built only when the lookup returns a
     * field. For example, an address with a StreetName but no District yields null here and a
     * wrapper in streetName.
     */
    val district: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DISTRICT)?.let { TextFieldWrapper(it) }
    val districtAddition: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DISTRICT_ADDITION)?.let { TextFieldWrapper(it) }
    val houseNumber: TextFieldWrapper? = fieldByTypeName(document, FieldNames.HOUSE_NUMBER)?.let { TextFieldWrapper(it) }
    val postalCode: TextFieldWrapper? = fieldByTypeName(document, FieldNames.POSTAL_CODE)?.let { TextFieldWrapper(it) }
    val streetName: TextFieldWrapper? = fieldByTypeName(document, FieldNames.STREET_NAME)?.let { TextFieldWrapper(it) }

    /**
     * Matches DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE in the companion object.
     */
    override val requiredDocumentType: String get() = "ParsedDeAddress"

    object FieldNames {
        const val DISTRICT = "District"
        const val DISTRICT_ADDITION = "DistrictAddition"
        const val HOUSE_NUMBER = "HouseNumber"
        const val POSTAL_CODE = "PostalCode"
        const val STREET_NAME = "StreetName"
    }

    /**
     * Values are DOCUMENT_NORMALIZED_TYPE, a dot and the FieldNames entry; for example,
     * POSTAL_CODE gives ParsedDeAddress.PostalCode.
     */
    object NormalizedFieldNames {
        const val DISTRICT = "ParsedDeAddress.District"
        const val DISTRICT_ADDITION = "ParsedDeAddress.DistrictAddition"
        const val HOUSE_NUMBER = "ParsedDeAddress.HouseNumber"
        const val POSTAL_CODE = "ParsedDeAddress.PostalCode"
        const val STREET_NAME = "ParsedDeAddress.StreetName"
    }

    companion object {
        const val DOCUMENT_TYPE = "ParsedDeAddress"
        const val DOCUMENT_NORMALIZED_TYPE = "ParsedDeAddress"
    }
}
