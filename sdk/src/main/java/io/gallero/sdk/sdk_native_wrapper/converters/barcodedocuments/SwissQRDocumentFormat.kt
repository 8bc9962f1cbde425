package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Emits the version string (from the major version field) and every other field in document order. No field is dropped or merged, so
 * duplicates stay as separate entries.
 */
fun GenericDocument.toSwissQrJson(): Map<String, Any?> {
    return mapOf(
        SwissQRKeys.version to swissQrVersionToJson(fieldByTypeName("MajorVersion")?.value?.text),
        SwissQRKeys.fields to this.fields.filter { it.type.name != "MajorVersion" }.map {
            it.toSwissQrFieldJson()
        }
    )
}

/**
 * Only major versions 01 and 02 have names. Any other version becomes "UNKNOWN" instead of
 * throwing, so readers must accept that value.
 */
fun swissQrVersionToJson(majorVersion: String?): String {
    return when (majorVersion) {
        "01" -> "V1_0"
        "02" -> "V2_0"
        else -> "UNKNOWN"
    }
}

/**
 * Each field map has three entries: the type string, the raw value, and the field object's
 * toString() text under typeHumanReadableString.
 */
fun Field.toSwissQrFieldJson(): Map<String, Any?> {
    return mapOf(
        SwissQRKeys.type to swissQrFieldTypeToJson(this.type.name),
        SwissQRKeys.value to this.value?.text,
        SwissQRKeys.typeHumanReadableString to this.toString()
    )
}

/**
 * Each listed field type name maps to a fixed string, for example PayeeStreetOrAddressLine1 to
 * "PAYEE_STREET_OR_ADDRESS_LINE_1". Unlisted names fall through to "UNKNOWN".
 */
fun swissQrFieldTypeToJson(typeName: String): String {
    return when (typeName) {
        "Encoding" -> "ENCODING"
        "IBAN" -> "IBAN"
        "PayeeAddressType" -> "PAYEE_ADDRESS_TYPE"
        "PayeeName" -> "PAYEE_NAME"
        "PayeeStreetOrAddressLine1" -> "PAYEE_STREET_OR_ADDRESS_LINE_1"
        "PayeeBuildingOrAddressLine2" -> "PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        "PayeePostalCode" -> "PAYEE_POSTAL_CODE"
        "PayeePlace" -> "PAYEE_PLACE"
        "PayeeCountry" -> "PAYEE_COUNTRY"
        "FinalPayeeAddressType" -> "FINAL_PAYEE_ADDRESS_TYPE"
        "FinalPayeeName" -> "FINAL_PAYEE_NAME"
        "FinalPayeeStreetOrAddressLine1" -> "FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1"
        "FinalPayeeBuildingOrAddressLine2" -> "FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        "FinalPayeePostalCode" -> "FINAL_PAYEE_POSTAL_CODE"
        "FinalPayeePlace" -> "FINAL_PAYEE_PLACE"
        "FinalPayeeCountry" -> "FINAL_PAYEE_COUNTRY"
        "Amount" -> "AMOUNT"
        "Currency" -> "CURRENCY"
        "DueDate" -> "DUE_DATE"
        "DebtorAddressType" -> "DEBTOR_ADDRESS_TYPE"
        "DebtorName" -> "DEBTOR_NAME"
        "DebtorStreetOrAddressLine1" -> "DEBTOR_STREET_OR_ADDRESS_LINE_1"
        "DebtorBuildingOrAddressLine2" -> "DEBTOR_STREET_OR_ADDRESS_LINE_2"
        "DebtorPostalCode" -> "DEBTOR_POSTAL_CODE"
        "DebtorPlace" -> "DEBTOR_PLACE"
        "DebtorCountry" -> "DEBTOR_COUNTRY"
        "PaymentReferenceType" -> "PAYMENT_REFERENCE_TYPE"
        "PaymentReference" -> "PAYMENT_REFERENCE"
        "AdditionalInfoUnstructured" -> "ADDITIONAL_INFO_UNSTRUCTURED"
        "AdditionalInfoTrailer" -> "ADDITIONAL_INFO_TRAILER"
        "AdditionalBillingInformation" -> "ADDITIONAL_BILLING_INFORMATION"
        "AlternativeProcedureParameter" -> "ALTERNATIVE_PROCEDURE_PARAMETER"
        else -> "UNKNOWN"
    }
}
