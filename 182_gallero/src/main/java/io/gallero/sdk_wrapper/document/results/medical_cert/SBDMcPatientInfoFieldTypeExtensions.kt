/*
 * Maps each patient-info field kind to a lowerCamelCase string key; the when has no else branch,
 * so every constant needs a key here.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import io.gallero.mcscanner.model.McPatientInfoFieldType
import io.gallero.mcscanner.model.McPatientInfoFieldType.*

fun McPatientInfoFieldType.toJson() : String {
    return when(this) {
        InsuranceProvider -> "insuranceProvider"
        FirstName -> "firstName"
        LastName -> "lastName"
        // AddressStringN is shortened to addressN, so this key differs from the constant name.
        AddressString1 -> "address1"
        AddressString2 -> "address2"
        Diagnose -> "diagnose"
        HealthInsuranceNumber -> "healthInsuranceNumber"
        InsuredPersonNumber -> "insuredPersonNumber"
        Status -> "status"
        PlaceOfOperationNumber -> "placeOfOperationNumber"
        DoctorNumber -> "doctorNumber"
        // Undefined maps to unknown, not to undefined.
        Undefined -> "unknown"
    }
}
