package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.swissqr.SwissQRDocument
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentField
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentFieldType
import io.gallero.barcodescanner.model.swissqr.SwissQRVersion

/**
 * Emits the version string and every field in document order. No field is dropped or merged, so
 * duplicates stay as separate entries.
 */
fun SwissQRDocument.toJson(): Map<String, Any?> {
    return mapOf(
        SwissQRKeys.version to this.version.toJson(),
        SwissQRKeys.fields to this.fields.map {
            it.toJson()
        }
    )
}

/**
 * Only V1_0, V2_0 and V2_1 keep their names. Any other version becomes "UNKNOWN" instead of
 * throwing, so readers must accept that value.
 */
fun SwissQRVersion.toJson(): String {
    return when (this) {
        SwissQRVersion.V1_0 -> "V1_0"
        SwissQRVersion.V2_0 -> "V2_0"
        SwissQRVersion.V2_1 -> "V2_1"
        else -> "UNKNOWN"
    }
}

/**
 * Each field map has three entries: the type string, the raw value, and the field object's
 * toString() text under typeHumanReadableString.
 */
fun SwissQRDocumentField.toJson(): Map<String, Any?> {
    return mapOf(
        SwissQRKeys.type to this.type.toJson(),
        SwissQRKeys.value to this.value,
        SwissQRKeys.typeHumanReadableString to this.toString()
    )
}

/**
 * Each listed constant maps to a fixed string, for example PayeeStreetOrAddressLine1 to
 * "PAYEE_STREET_OR_ADDRESS_LINE_1". Unlisted constants fall through to "UNKNOWN", so a new enum
 * value compiles without an entry here.
 */
fun SwissQRDocumentFieldType.toJson(): String {
    return when (this) {
        SwissQRDocumentFieldType.Encoding -> "ENCODING"
        SwissQRDocumentFieldType.IBAN -> "IBAN"
        SwissQRDocumentFieldType.PayeeAddressType -> "PAYEE_ADDRESS_TYPE"
        SwissQRDocumentFieldType.PayeeName -> "PAYEE_NAME"
        SwissQRDocumentFieldType.PayeeStreetOrAddressLine1 -> "PAYEE_STREET_OR_ADDRESS_LINE_1"
        SwissQRDocumentFieldType.PayeeBuildingOrAddressLine2 -> "PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        SwissQRDocumentFieldType.PayeePostalCode -> "PAYEE_POSTAL_CODE"
        SwissQRDocumentFieldType.PayeePlace -> "PAYEE_PLACE"
        SwissQRDocumentFieldType.PayeeCountry -> "PAYEE_COUNTRY"
        SwissQRDocumentFieldType.FinalPayeeAddressType -> "FINAL_PAYEE_ADDRESS_TYPE"
        SwissQRDocumentFieldType.FinalPayeeName -> "FINAL_PAYEE_NAME"
        SwissQRDocumentFieldType.FinalPayeeStreetOrAddressLine1 -> "FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1"
        SwissQRDocumentFieldType.FinalPayeeBuildingOrAddressLine2 -> "FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        SwissQRDocumentFieldType.FinalPayeePostalCode -> "FINAL_PAYEE_POSTAL_CODE"
        SwissQRDocumentFieldType.FinalPayeePlace -> "FINAL_PAYEE_PLACE"
        SwissQRDocumentFieldType.FinalPayeeCountry -> "FINAL_PAYEE_COUNTRY"
        SwissQRDocumentFieldType.Amount -> "AMOUNT"
        SwissQRDocumentFieldType.Currency -> "CURRENCY"
        SwissQRDocumentFieldType.DueDate -> "DUE_DATE"
        SwissQRDocumentFieldType.DebtorAddressType -> "DEBTOR_ADDRESS_TYPE"
        SwissQRDocumentFieldType.DebtorName -> "DEBTOR_NAME"
        SwissQRDocumentFieldType.DebtorStreetOrAddressLine1 -> "DEBTOR_STREET_OR_ADDRESS_LINE_1"
        SwissQRDocumentFieldType.DebtorBuildingOrAddressLine2 -> "DEBTOR_STREET_OR_ADDRESS_LINE_2"
        SwissQRDocumentFieldType.DebtorPostalCode -> "DEBTOR_POSTAL_CODE"
        SwissQRDocumentFieldType.DebtorPlace -> "DEBTOR_PLACE"
        SwissQRDocumentFieldType.DebtorCountry -> "DEBTOR_COUNTRY"
        SwissQRDocumentFieldType.PaymentReferenceType -> "PAYMENT_REFERENCE_TYPE"
        SwissQRDocumentFieldType.PaymentReference -> "PAYMENT_REFERENCE"
        SwissQRDocumentFieldType.AdditionalInfoUnstructured -> "ADDITIONAL_INFO_UNSTRUCTURED"
        SwissQRDocumentFieldType.AdditionalInfoTrailer -> "ADDITIONAL_INFO_TRAILER"
        SwissQRDocumentFieldType.AdditionalBillingInformation -> "ADDITIONAL_BILLING_INFORMATION"
        SwissQRDocumentFieldType.AlternativeProcedureParameter -> "ALTERNATIVE_PROCEDURE_PARAMETER"
        else -> "UNKNOWN"
    }
}
