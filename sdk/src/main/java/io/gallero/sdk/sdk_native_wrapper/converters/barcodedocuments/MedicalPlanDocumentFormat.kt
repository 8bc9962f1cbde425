/*
 * Turns a medical plan GenericDocument tree into nested maps of strings, lists and nulls that can
 * be written out as JSON. toMedicalPlanJson is the entry point. It reads header fields by type
 * name, then goes down into the Patient, Doctor and Subheading children. Each subheading is then
 * read for its Medicine children (with their Substance children) and its Prescription children.
 * Every field under a child document becomes a two-entry map of an upper-snake type name and the
 * value's text, with the name taken from a per-level when-table that falls back to "UNKNOWN". The
 * functions keep no state and can be called in any order.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.childrenByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.genericdocument.fieldsByTypeName

/**
 * Builds a nested map from the plan's child documents. Patient and doctor become single maps, and
 * subheadings become a list in the document's own order. mapOf keeps insertion order, so keys iterate as listed here. Scalar values
 * are passed through as-is.
 */
fun GenericDocument.toMedicalPlanJson(): Map<String, Any?> {
  // A missing header field still produces its key, with a null value. A missing Patient or Doctor
  // child also gives null, while having no Subheading children gives an empty list.
  return mapOf(
    MedicalPlanKeys.GUID to fieldByTypeName("GUID")?.value?.text,
    MedicalPlanKeys.currentPage to fieldByTypeName("CurrentPage")?.value?.text,
    MedicalPlanKeys.totalNumberOfPages to fieldByTypeName("TotalNumberOfPages")?.value?.text,
    MedicalPlanKeys.documentVersionNumber to fieldByTypeName("DocumentVersionNumber")?.value?.text,
    MedicalPlanKeys.patchVersionNumber to fieldByTypeName("PatchVersionNumber")?.value?.text,
    MedicalPlanKeys.languageCountryCode to fieldByTypeName("LanguageCountryCode")?.value?.text,
    MedicalPlanKeys.patient to childByDocumentType("Patient")?.toMedicalPlanPatientJson(),
    MedicalPlanKeys.doctor to childByDocumentType("Doctor")?.toMedicalPlanDoctorJson(),
    MedicalPlanKeys.subheadings to childrenByDocumentType("Subheading").map { it.toMedicalPlanSubheadingJson() }
  )
}

/**
 * Every patient field is emitted in the document's field order, whatever its type; a type missing
 * from the table still appears, tagged "UNKNOWN".
 */
fun GenericDocument.toMedicalPlanPatientJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toMedicalPlanPatientFieldJson() }
  )
}

/**
 * The value is nullable, so a field without one keeps its "value" key with null. Example: a
 * BirthDate field gives a type of "BIRTH_DATE" and its text as the value.
 */
fun Field.toMedicalPlanPatientFieldJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to medicalPlanPatientFieldTypeToJson(type.name),
    MedicalPlanKeys.value to value?.text
  )
}

/**
 * Type names are fixed upper-snake strings, and renaming one changes what consumers receive. Any
 * type not listed here becomes "UNKNOWN".
 */
fun medicalPlanPatientFieldTypeToJson(typeName: String): String = when (typeName) {
  "FirstName" -> "FIRST_NAME"
  "LastName" -> "LAST_NAME"
  "Title" -> "TITLE"
  "PreName" -> "PRE_NAME"
  "Suffix" -> "SUFFIX"
  "PatientID" -> "PATIENT_ID"
  "BirthDate" -> "BIRTH_DATE"
  "Gender" -> "GENDER"
  "Weight" -> "WEIGHT"
  "Height" -> "HEIGHT"
  "CreatinineValue" -> "CREATININE_VALUE"
  "AllergiesAndIntolerances" -> "ALLERGIES_AND_INTOLERANCES"
  "BreastFeeding" -> "BREAST_FEEDING"
  "Pregnant" -> "PREGNANT"
  "PatientFreeText" -> "PATIENT_FREE_TEXT"
  else -> "UNKNOWN"
}

/**
 * The doctor map has the same shape as the patient map: one "fields" list and no nested children.
 */
fun GenericDocument.toMedicalPlanDoctorJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toMedicalPlanDoctorFieldJson() }
  )
}

fun Field.toMedicalPlanDoctorFieldJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to medicalPlanDoctorFieldTypeToJson(type.name),
    MedicalPlanKeys.value to value?.text
  )
}

/**
 * Matching is exact and case-sensitive, so "Email" becomes "EMAIL", but a name that differs only
 * in case falls through to "UNKNOWN".
 */
fun medicalPlanDoctorFieldTypeToJson(typeName: String): String = when (typeName) {
  "IssuerName" -> "ISSUER_NAME"
  "DoctorNumber" -> "DOCTOR_NUMBER"
  "PharmacyID" -> "PHARMACY_ID"
  "HospitalID" -> "HOSPITAL_ID"
  "Street" -> "STREET"
  "PostalCode" -> "POSTAL_CODE"
  "Place" -> "PLACE"
  "TelephoneNumber" -> "TELEPHONE_NUMBER"
  "Email" -> "EMAIL"
  "IssuingDateAndTime" -> "ISSUING_DATE_AND_TIME"
  else -> "UNKNOWN"
}

/**
 * GeneralNote fields are taken out of "fields" and listed by their text alone under
 * "generalNotes". The filter and fieldsByTypeName use the same literal; keep the two in step, or a
 * note may show up in both lists or in neither.
 */
fun GenericDocument.toMedicalPlanSubheadingJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.filter { it.type.name != "GeneralNote" }.map { it.toMedicalPlanSubheadingFieldJson() },
    MedicalPlanKeys.generalNotes to fieldsByTypeName("GeneralNote").map { it.value?.text },
    MedicalPlanKeys.medicines to childrenByDocumentType("Medicine").map { it.toMedicalPlanMedicineJson() },
    MedicalPlanKeys.prescriptions to childrenByDocumentType("Prescription").map { it.toMedicalPlanPrescriptionJson() }
  )
}

fun Field.toMedicalPlanSubheadingFieldJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to medicalPlanSubheadingFieldTypeToJson(type.name),
    MedicalPlanKeys.value to value?.text
  )
}

/**
 * Only subheading fields other than GeneralNote reach this table, and it recognizes just two
 * names.
 */
fun medicalPlanSubheadingFieldTypeToJson(typeName: String): String = when (typeName) {
  "KeyWords" -> "KEY_WORDS"
  "SubheadingFreeText" -> "SUBHEADING_FREE_TEXT"
  else -> "UNKNOWN"
}

/**
 * A medicine nests its Substance children as a list of maps, each with its own "fields" list. This
 * makes the output three map levels deep below a subheading.
 */
fun GenericDocument.toMedicalPlanMedicineJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toMedicalPlanMedicineFieldJson() },
    MedicalPlanKeys.substances to childrenByDocumentType("Substance").map { it.toMedicalPlanSubstanceJson() }
  )
}

fun Field.toMedicalPlanMedicineFieldJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to medicalPlanMedicineFieldTypeToJson(type.name),
    MedicalPlanKeys.value to value?.text
  )
}

/**
 * "GeneralNotes" here is a medicine field and stays in the medicine's fields list. It is not the
 * subheading-level "GeneralNote" that is split out above.
 */
fun medicalPlanMedicineFieldTypeToJson(typeName: String): String = when (typeName) {
  "PharmaceuticalNumber" -> "PHARMACEUTICAL_NUMBER"
  "DrugName" -> "DRUG_NAME"
  "DosageForm" -> "DOSAGE_FORM"
  "DosageFormFreeText" -> "DOSAGE_FORM_FREE_TEXT"
  "Morning" -> "MORNING"
  "Midday" -> "MIDDAY"
  "Evening" -> "EVENING"
  "Night" -> "NIGHT"
  "DosageFreeText" -> "DOSAGE_FREE_TEXT"
  "DosingUnit" -> "DOSING_UNIT"
  "DosingUnitFreeText" -> "DOSING_UNIT_FREE_TEXT"
  "RelevantInfo" -> "RELEVANT_INFO"
  "ReasonForTreatment" -> "REASON_FOR_TREATMENT"
  "GeneralNotes" -> "GENERAL_NOTES"
  else -> "UNKNOWN"
}

fun GenericDocument.toMedicalPlanSubstanceJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toMedicalPlanSubstanceFieldJson() }
  )
}

fun Field.toMedicalPlanSubstanceFieldJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to medicalPlanSubstanceFieldTypeToJson(type.name),
    MedicalPlanKeys.value to value?.text
  )
}

/**
 * Only two substance names are recognized; any other name becomes "UNKNOWN".
 */
fun medicalPlanSubstanceFieldTypeToJson(typeName: String): String = when (typeName) {
  "ActiveSubstance" -> "ACTIVE_SUBSTANCE"
  "Potency" -> "POTENCY"
  else -> "UNKNOWN"
}

/**
 * A prescription carries fields only; no child documents are read from it.
 */
fun GenericDocument.toMedicalPlanPrescriptionJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toMedicalPlanPrescriptionFieldJson() }
  )
}

/**
 * An unlisted type is written as "UNKNOWN", as for the other fields.
 */
fun Field.toMedicalPlanPrescriptionFieldJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to medicalPlanPrescriptionFieldTypeToJson(type.name),
    MedicalPlanKeys.value to value?.text
  )
}

/**
 * As with the subheading table, only two names are mapped here.
 */
fun medicalPlanPrescriptionFieldTypeToJson(typeName: String): String = when (typeName) {
  "GeneralInformation" -> "GENERAL_INFORMATION"
  "PrescriptionFreeText" -> "PRESCRIPTION_FREE_TEXT"
  else -> "UNKNOWN"
}
