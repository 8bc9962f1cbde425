package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocument
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocumentField
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocumentFieldType

/**
 * Fields keep their source order.
 */
fun MedicalCertificateDocument.toJson() = mapOf<String, Any?>("fields" to fields.map { it.toJson() })

/**
 * A null type falls back to "UNKNOWN", the same string used for unlisted types.
 */
fun MedicalCertificateDocumentField.toJson() = mapOf<String, Any?>(
  "type" to (type?.toJson() ?: "UNKNOWN"),
  "value" to value
)

/**
 * Each listed constant maps to a fixed upper-snake string. Readers match on these exact strings,
 * so renaming one breaks them. Any constant without a branch, including ones added to the enum
 * later, is reported as "UNKNOWN".
 */
fun MedicalCertificateDocumentFieldType.toJson() = when (this) {
  MedicalCertificateDocumentFieldType.RequiresCare -> "REQUIRES_CARE"
  MedicalCertificateDocumentFieldType.Accident -> "ACCIDENT"
  MedicalCertificateDocumentFieldType.InitialCertificate -> "INITIAL_CERTIFICATE"
  MedicalCertificateDocumentFieldType.RenewedCertificate -> "RENEWED_CERTIFICATE"
  MedicalCertificateDocumentFieldType.WorkAccident -> "WORK_ACCIDENT"
  MedicalCertificateDocumentFieldType.AssignedToAccidentInsuranceDoctor -> "ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR"
  MedicalCertificateDocumentFieldType.IncapableOfWorkSince -> "INCAPABLE_OF_WORK_SINCE"
  MedicalCertificateDocumentFieldType.IncapableOfWorkUntil -> "INCAPABLE_OF_WORK_UNTIL"
  MedicalCertificateDocumentFieldType.DiagnosedOn -> "DIAGNOSED_ON"
  MedicalCertificateDocumentFieldType.DocumentDate -> "DOCUMENT_DATE"
  MedicalCertificateDocumentFieldType.BirthDate -> "BIRTH_DATE"
  MedicalCertificateDocumentFieldType.FirstName -> "FIRST_NAME"
  MedicalCertificateDocumentFieldType.LastName -> "LAST_NAME"
  MedicalCertificateDocumentFieldType.Diagnose -> "DIAGNOSE"
  MedicalCertificateDocumentFieldType.HealthInsuranceNumber -> "HEALTH_INSURANCE_NUMBER"
  MedicalCertificateDocumentFieldType.InsuredPersonNumber -> "INSURED_PERSON_NUMBER"
  MedicalCertificateDocumentFieldType.Status -> "STATUS"
  MedicalCertificateDocumentFieldType.PlaceOfOperationNumber -> "PLACE_OF_OPERATION_NUMBER"
  MedicalCertificateDocumentFieldType.DoctorNumber -> "DOCTOR_NUMBER"
  MedicalCertificateDocumentFieldType.ChildNeedsCareFrom -> "CHILD_NEEDS_CARE_FROM"
  MedicalCertificateDocumentFieldType.ChildNeedsCareUntil -> "CHILD_NEEDS_CARE_UNTIL"
  else -> "UNKNOWN"
}
