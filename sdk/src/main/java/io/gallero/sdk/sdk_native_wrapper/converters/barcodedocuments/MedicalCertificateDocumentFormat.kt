package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument

/**
 * Fields keep their source order.
 */
fun GenericDocument.toMedicalCertificateJson() = mapOf<String, Any?>("fields" to fields.map { it.toMedicalCertificateFieldJson() })

/**
 * An unlisted type falls back to "UNKNOWN".
 */
fun Field.toMedicalCertificateFieldJson() = mapOf<String, Any?>(
  "type" to medicalCertificateFieldTypeToJson(type.name),
  "value" to value?.text
)

/**
 * Each listed field type name maps to a fixed upper-snake string. Readers match on these exact strings,
 * so renaming one breaks them. Any constant without a branch, including ones added to the enum
 * later, is reported as "UNKNOWN".
 */
fun medicalCertificateFieldTypeToJson(typeName: String) = when (typeName) {
  "RequiresCare" -> "REQUIRES_CARE"
  "Accident" -> "ACCIDENT"
  "InitialCertificate" -> "INITIAL_CERTIFICATE"
  "RenewedCertificate" -> "RENEWED_CERTIFICATE"
  "WorkAccident" -> "WORK_ACCIDENT"
  "AssignedToAccidentInsuranceDoctor" -> "ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR"
  "IncapableOfWorkSince" -> "INCAPABLE_OF_WORK_SINCE"
  "IncapableOfWorkUntil" -> "INCAPABLE_OF_WORK_UNTIL"
  "DiagnosedOn" -> "DIAGNOSED_ON"
  "DocumentDate" -> "DOCUMENT_DATE"
  "BirthDate" -> "BIRTH_DATE"
  "FirstName" -> "FIRST_NAME"
  "LastName" -> "LAST_NAME"
  "Diagnose" -> "DIAGNOSE"
  "HealthInsuranceNumber" -> "HEALTH_INSURANCE_NUMBER"
  "InsuredPersonNumber" -> "INSURED_PERSON_NUMBER"
  "Status" -> "STATUS"
  "PlaceOfOperationNumber" -> "PLACE_OF_OPERATION_NUMBER"
  "DoctorNumber" -> "DOCTOR_NUMBER"
  "ChildNeedsCareFrom" -> "CHILD_NEEDS_CARE_FROM"
  "ChildNeedsCareUntil" -> "CHILD_NEEDS_CARE_UNTIL"
  else -> "UNKNOWN"
}
