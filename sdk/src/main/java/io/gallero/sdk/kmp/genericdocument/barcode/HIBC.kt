/*
 * Gives typed access to a generic document of type "HIBC". When the wrapper is built, each
 * property looks up its field in the wrapped GenericDocument by plain type name and wraps it in a
 * TextFieldWrapper. Five fields are required and unwrapped with !!, so a document missing any of
 * them makes the constructor throw NullPointerException. The other ten fields become null when
 * they are absent. All lookups run once, eagerly, in declaration order.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class HIBC(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Plain type names passed to fieldByTypeName; every property lookup below uses these, not the
     * normalized names.
     */
    object FieldNames {

        const val DATE_OF_MANUFACTURE = "DateOfManufacture"

        const val EXPIRY_DATE_DAY = "ExpiryDateDay"

        const val EXPIRY_DATE_HOUR = "ExpiryDateHour"

        const val EXPIRY_DATE_JULIAN_DAY = "ExpiryDateJulianDay"

        const val EXPIRY_DATE_MONTH = "ExpiryDateMonth"

        const val EXPIRY_DATE_YEAR = "ExpiryDateYear"

        const val HAS_PRIMARY_DATA = "HasPrimaryData"

        const val HAS_SECONDARY_DATA = "HasSecondaryData"

        const val LABELER_IDENTIFICATION_CODE = "LabelerIdentificationCode"

        const val LABELERS_PRODUCT_OR_CATALOG_NUMBER = "LabelersProductOrCatalogNumber"

        const val LINK_CHARACTER = "LinkCharacter"

        const val LOT_NUMBER = "LotNumber"

        const val QUANTITY = "Quantity"

        const val SERIAL_NUMBER = "SerialNumber"

        const val UNIT_OF_MEASURE_ID = "UnitOfMeasureID"

    }

    /**
     * Each name is DOCUMENT_NORMALIZED_TYPE, a dot, then the matching FieldNames value, e.g.
     * "HIBC" + "." + "LotNumber" gives "HIBC.LotNumber"; keep both objects in step when adding a
     * field.
     */
    object NormalizedFieldNames {

        const val DATE_OF_MANUFACTURE = "HIBC.DateOfManufacture"

        const val EXPIRY_DATE_DAY = "HIBC.ExpiryDateDay"

        const val EXPIRY_DATE_HOUR = "HIBC.ExpiryDateHour"

        const val EXPIRY_DATE_JULIAN_DAY = "HIBC.ExpiryDateJulianDay"

        const val EXPIRY_DATE_MONTH = "HIBC.ExpiryDateMonth"

        const val EXPIRY_DATE_YEAR = "HIBC.ExpiryDateYear"

        const val HAS_PRIMARY_DATA = "HIBC.HasPrimaryData"

        const val HAS_SECONDARY_DATA = "HIBC.HasSecondaryData"

        const val LABELER_IDENTIFICATION_CODE = "HIBC.LabelerIdentificationCode"

        const val LABELERS_PRODUCT_OR_CATALOG_NUMBER = "HIBC.LabelersProductOrCatalogNumber"

        const val LINK_CHARACTER = "HIBC.LinkCharacter"

        const val LOT_NUMBER = "HIBC.LotNumber"

        const val QUANTITY = "HIBC.Quantity"

        const val SERIAL_NUMBER = "HIBC.SerialNumber"

        const val UNIT_OF_MEASURE_ID = "HIBC.UnitOfMeasureID"

    }

    /**
     * Returns DOCUMENT_NORMALIZED_TYPE through a getter on each access rather than storing a copy.
     */
    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * Optional field: ?.let yields null when the document has no DateOfManufacture field, so
     * callers must null-check; the expiry date parts, link character, lot, quantity and serial
     * number follow the same pattern.
     */
    val dateOfManufacture = document.fieldByTypeName(FieldNames.DATE_OF_MANUFACTURE)?.let {
        TextFieldWrapper(it)
    }

    val expiryDateDay = document.fieldByTypeName(FieldNames.EXPIRY_DATE_DAY)?.let {
        TextFieldWrapper(it)
    }

    val expiryDateHour = document.fieldByTypeName(FieldNames.EXPIRY_DATE_HOUR)?.let {
        TextFieldWrapper(it)
    }

    val expiryDateJulianDay = document.fieldByTypeName(FieldNames.EXPIRY_DATE_JULIAN_DAY)?.let {
        TextFieldWrapper(it)
    }

    val expiryDateMonth = document.fieldByTypeName(FieldNames.EXPIRY_DATE_MONTH)?.let {
        TextFieldWrapper(it)
    }

    val expiryDateYear = document.fieldByTypeName(FieldNames.EXPIRY_DATE_YEAR)?.let {
        TextFieldWrapper(it)
    }

    /**
     * Required field: !! throws NullPointerException during construction if the lookup returns
     * null, so a wrapper can only exist for a document that carries this field.
     */
    val hasPrimaryData = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.HAS_PRIMARY_DATA)!!
    )

    val hasSecondaryData = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.HAS_SECONDARY_DATA)!!
    )

    val labelerIdentificationCode = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.LABELER_IDENTIFICATION_CODE)!!
    )

    val labelersProductOrCatalogNumber = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.LABELERS_PRODUCT_OR_CATALOG_NUMBER)!!
    )

    val linkCharacter = document.fieldByTypeName(FieldNames.LINK_CHARACTER)?.let {
        TextFieldWrapper(it)
    }

    val lotNumber = document.fieldByTypeName(FieldNames.LOT_NUMBER)?.let {
        TextFieldWrapper(it)
    }

    val quantity = document.fieldByTypeName(FieldNames.QUANTITY)?.let {
        TextFieldWrapper(it)
    }

    val serialNumber = document.fieldByTypeName(FieldNames.SERIAL_NUMBER)?.let {
        TextFieldWrapper(it)
    }

    /**
     * Required like hasPrimaryData though declared after the optional fields; since initializers
     * run top to bottom, a missing UnitOfMeasureID fails only after all earlier lookups have run.
     */
    val unitOfMeasureID = TextFieldWrapper(
        document.fieldByTypeName(FieldNames.UNIT_OF_MEASURE_ID)!!
    )

    /**
     * Both constants hold "HIBC"; requiredDocumentType reads only the normalized one.
     */
    companion object {
        const val DOCUMENT_TYPE = "HIBC"
        const val DOCUMENT_NORMALIZED_TYPE = "HIBC"
    }
}
