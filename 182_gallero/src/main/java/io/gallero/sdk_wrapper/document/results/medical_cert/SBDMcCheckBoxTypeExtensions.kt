/*
 * Turns each recognized medical-certificate checkbox kind into a short lowerCamelCase string key
 * with the McBox prefix dropped. The when has no else branch, so a new CheckBoxType constant fails
 * to compile until it gets a key here.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import io.gallero.mcscanner.model.CheckBoxType

/**
 * Every key is a fixed literal, and McBoxUnknown yields unknown.
 */
fun CheckBoxType.toJson() : String {
    return when(this) {
        CheckBoxType.McBoxUnknown -> "unknown"
        CheckBoxType.McBoxInitialCertificate -> "initialCertificate"
        CheckBoxType.McBoxRenewedCertificate -> "renewedCertificate"
        CheckBoxType.McBoxFinalCertificate -> "finalCertificate"
        CheckBoxType.McBoxWorkAccident -> "workAccident"
        CheckBoxType.McBoxAssignedToAccidentInsuranceDoctor -> "assignedToAccidentInsuranceDoctor"
        CheckBoxType.McBoxOtherAccident -> "otherAccident"
        CheckBoxType.McBoxInsuredPayCase -> "insuredPayCase"
        // Yes and no answers are separate constants, so each gets its own key rather than a
        // boolean.
        CheckBoxType.McBoxRequiresCareYes -> "requiresCareYes"
        CheckBoxType.McBoxRequiresCareNo -> "requiresCareNo"
        CheckBoxType.McBoxAccidentYes -> "accidentYes"
        CheckBoxType.McBoxAccidentNo -> "accidentNo"
        CheckBoxType.McBoxEntitlementToContinuedPaymentYes -> "entitlementToContinuedPaymentYes"
        CheckBoxType.McBoxEntitlementToContinuedPaymentNo -> "entitlementToContinuedPaymentNo"
        CheckBoxType.McBoxSickPayWasClaimedNo -> "sickPayWasClaimedNo"
        CheckBoxType.McBoxSickPayWasClaimedYes -> "sickPayWasClaimedYes"
        CheckBoxType.McBoxSingleParentNo -> "singleParentNo"
        CheckBoxType.McBoxSingleParentYes -> "singleParentYes"
    }
}
