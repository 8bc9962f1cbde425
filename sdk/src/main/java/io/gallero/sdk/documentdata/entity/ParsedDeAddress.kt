/*
 * Wraps a ParsedDeAddress GenericDocument and exposes five address parts as nullable
 * TextFieldWrapper properties. It builds them from the wrapper types in
 * io.gallero.sdk.genericdocument, not from the genericdocument.entity types that the card wrappers
 * use.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.GenericDocument

class ParsedDeAddress(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "ParsedDeAddress"
        const val DOCUMENT_NORMALIZED_TYPE = "ParsedDeAddress"
    }

    object FieldNames {
        const val DISTRICT = "District"
        const val DISTRICT_ADDITION = "DistrictAddition"
        const val HOUSE_NUMBER = "HouseNumber"
        const val POSTAL_CODE = "PostalCode"
        const val STREET_NAME = "StreetName"
    }

    /**
     * Each is built as DOCUMENT_NORMALIZED_TYPE, a dot and the raw name, for example
     * ParsedDeAddress.PostalCode.
     */
    object NormalizedFieldNames {
        const val DISTRICT = "ParsedDeAddress.District"
        const val DISTRICT_ADDITION = "ParsedDeAddress.DistrictAddition"
        const val HOUSE_NUMBER = "ParsedDeAddress.HouseNumber"
        const val POSTAL_CODE = "ParsedDeAddress.PostalCode"
        const val STREET_NAME = "ParsedDeAddress.StreetName"
    }

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * If the field is missing, ?.let yields null and no wrapper is built; otherwise the field is
     * passed to the TextFieldWrapper constructor. Callers must null-check each of these five
     * properties.
     */
    val district = document.fieldByTypeName(FieldNames.DISTRICT)?.let(::TextFieldWrapper)

    val districtAddition = document.fieldByTypeName(FieldNames.DISTRICT_ADDITION)?.let(::TextFieldWrapper)

    val houseNumber = document.fieldByTypeName(FieldNames.HOUSE_NUMBER)?.let(::TextFieldWrapper)

    val postalCode = document.fieldByTypeName(FieldNames.POSTAL_CODE)?.let(::TextFieldWrapper)

    val streetName = document.fieldByTypeName(FieldNames.STREET_NAME)?.let(::TextFieldWrapper)
}
