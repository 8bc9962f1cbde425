package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicine
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstance
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheading
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescription
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionFieldType

/**
 * Builds a nested map. Patient and doctor become single maps, and subheadings become a list in the
 * document's own order. mapOf keeps insertion order, so keys iterate as listed here. Scalar values
 * are passed through as-is.
 */
fun DEMedicalPlanDocument.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.GUID to GUID,
    MedicalPlanKeys.currentPage to currentPage,
    MedicalPlanKeys.totalNumberOfPages to totalNumberOfPages,
    MedicalPlanKeys.documentVersionNumber to documentVersionNumber,
    MedicalPlanKeys.patchVersionNumber to patchVersionNumber,
    MedicalPlanKeys.languageCountryCode to languageCountryCode,
    MedicalPlanKeys.patient to patient.toJson(),
    MedicalPlanKeys.doctor to doctor.toJson(),
    MedicalPlanKeys.subheadings to subheadings.map { it.toJson() }
  )
}

fun DEMedicalPlanPatientInformation.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toJson() }
  )
}

/**
 * Every field converter emits the same two-key shape, a type name and the raw value, so consumers
 * can read all field lists alike.
 */
fun DEMedicalPlanPatientField.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to type.toJson(),
    MedicalPlanKeys.value to value
  )
}

/**
 * Type names are fixed upper-snake strings, and renaming one changes what consumers receive. Any
 * type not listed here, such as a newly added one, becomes "UNKNOWN" instead of failing.
 */
fun DEMedicalPlanPatientFieldType.toJson(): String = when (this) {
  DEMedicalPlanPatientFieldType.FirstName -> "FIRST_NAME"
  DEMedicalPlanPatientFieldType.LastName -> "LAST_NAME"
  DEMedicalPlanPatientFieldType.Title -> "TITLE"
  DEMedicalPlanPatientFieldType.PreName -> "PRE_NAME"
  DEMedicalPlanPatientFieldType.Suffix -> "SUFFIX"
  DEMedicalPlanPatientFieldType.PatientID -> "PATIENT_ID"
  DEMedicalPlanPatientFieldType.BirthDate -> "BIRTH_DATE"
  DEMedicalPlanPatientFieldType.Gender -> "GENDER"
  DEMedicalPlanPatientFieldType.Weight -> "WEIGHT"
  DEMedicalPlanPatientFieldType.Height -> "HEIGHT"
  DEMedicalPlanPatientFieldType.CreatinineValue -> "CREATININE_VALUE"
  DEMedicalPlanPatientFieldType.AllergiesAndIntolerances -> "ALLERGIES_AND_INTOLERANCES"
  DEMedicalPlanPatientFieldType.BreastFeeding -> "BREAST_FEEDING"
  DEMedicalPlanPatientFieldType.Pregnant -> "PREGNANT"
  DEMedicalPlanPatientFieldType.PatientFreeText -> "PATIENT_FREE_TEXT"
  else -> "UNKNOWN"
}

fun DEMedicalPlanDoctorInformation.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toJson() }
  )
}

fun DEMedicalPlanDoctorField.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to type.toJson(),
    MedicalPlanKeys.value to value
  )
}

/**
 * Uses the same "UNKNOWN" fallback as the patient types.
 */
fun DEMedicalPlanDoctorFieldType.toJson(): String = when (this) {
  DEMedicalPlanDoctorFieldType.IssuerName -> "ISSUER_NAME"
  DEMedicalPlanDoctorFieldType.DoctorNumber -> "DOCTOR_NUMBER"
  DEMedicalPlanDoctorFieldType.PharmacyID -> "PHARMACY_ID"
  DEMedicalPlanDoctorFieldType.HospitalID -> "HOSPITAL_ID"
  DEMedicalPlanDoctorFieldType.Street -> "STREET"
  DEMedicalPlanDoctorFieldType.PostalCode -> "POSTAL_CODE"
  DEMedicalPlanDoctorFieldType.Place -> "PLACE"
  DEMedicalPlanDoctorFieldType.TelephoneNumber -> "TELEPHONE_NUMBER"
  DEMedicalPlanDoctorFieldType.Email -> "EMAIL"
  DEMedicalPlanDoctorFieldType.IssuingDateAndTime -> "ISSUING_DATE_AND_TIME"
  else -> "UNKNOWN"
}

/**
 * Each subheading carries its own fields, notes, medicines and prescriptions. An empty source list
 * yields an empty list here rather than a missing key.
 */
fun DEMedicalPlanStandardSubheading.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toJson() },
    MedicalPlanKeys.generalNotes to generalNotes,
    MedicalPlanKeys.medicines to medicines.map { it.toJson() },
    MedicalPlanKeys.prescriptions to prescriptions.map { it.toJson() }
  )
}

fun DEMedicalPlanStandardSubheadingField.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to type.toJson(),
    MedicalPlanKeys.value to value
  )
}

fun DEMedicalPlanStandardSubheadingFieldType.toJson(): String = when (this) {
  DEMedicalPlanStandardSubheadingFieldType.KeyWords -> "KEY_WORDS"
  DEMedicalPlanStandardSubheadingFieldType.SubheadingFreeText -> "SUBHEADING_FREE_TEXT"
  else -> "UNKNOWN"
}

/**
 * Substances nest one level deeper. A medicine yields its field list plus a list of substance
 * maps, each holding its own field list.
 */
fun DEMedicalPlanMedicine.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toJson() },
    MedicalPlanKeys.substances to substances.map { it.toJson() }
  )
}

fun DEMedicalPlanMedicineField.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to type.toJson(),
    MedicalPlanKeys.value to value
  )
}

/**
 * Each dosage time (MORNING, MIDDAY, EVENING, NIGHT) stays a separate field entry. Unlisted types
 * map to "UNKNOWN".
 */
fun DEMedicalPlanMedicineFieldType.toJson(): String = when (this) {
  DEMedicalPlanMedicineFieldType.PharmaceuticalNumber -> "PHARMACEUTICAL_NUMBER"
  DEMedicalPlanMedicineFieldType.DrugName -> "DRUG_NAME"
  DEMedicalPlanMedicineFieldType.DosageForm -> "DOSAGE_FORM"
  DEMedicalPlanMedicineFieldType.DosageFormFreeText -> "DOSAGE_FORM_FREE_TEXT"
  DEMedicalPlanMedicineFieldType.Morning -> "MORNING"
  DEMedicalPlanMedicineFieldType.Midday -> "MIDDAY"
  DEMedicalPlanMedicineFieldType.Evening -> "EVENING"
  DEMedicalPlanMedicineFieldType.Night -> "NIGHT"
  DEMedicalPlanMedicineFieldType.DosageFreeText -> "DOSAGE_FREE_TEXT"
  DEMedicalPlanMedicineFieldType.DosingUnit -> "DOSING_UNIT"
  DEMedicalPlanMedicineFieldType.DosingUnitFreeText -> "DOSING_UNIT_FREE_TEXT"
  DEMedicalPlanMedicineFieldType.RelevantInfo -> "RELEVANT_INFO"
  DEMedicalPlanMedicineFieldType.ReasonForTreatment -> "REASON_FOR_TREATMENT"
  DEMedicalPlanMedicineFieldType.GeneralNotes -> "GENERAL_NOTES"
  else -> "UNKNOWN"
}

fun DEMedicalPlanMedicineSubstance.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toJson() }
  )
}

fun DEMedicalPlanMedicineSubstanceField.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to type.toJson(),
    MedicalPlanKeys.value to value
  )
}

fun DEMedicalPlanMedicineSubstanceFieldType.toJson(): String = when (this) {
  DEMedicalPlanMedicineSubstanceFieldType.ActiveSubstance -> "ACTIVE_SUBSTANCE"
  DEMedicalPlanMedicineSubstanceFieldType.Potency -> "POTENCY"
  else -> "UNKNOWN"
}

fun DEMedicalPlanSubheadingPrescription.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.fields to fields.map { it.toJson() }
  )
}

/**
 * Only this field treats type as nullable. A missing type is written as "UNKNOWN", the same string
 * as an unlisted type, so the output cannot tell the two apart.
 */
fun DEMedicalPlanSubheadingPrescriptionField.toJson(): Map<String, Any?> {
  return mapOf(
    MedicalPlanKeys.type to (type?.toJson() ?: "UNKNOWN"),
    MedicalPlanKeys.value to value
  )
}

/**
 * Unlisted prescription types map to "UNKNOWN", like the other enums.
 */
fun DEMedicalPlanSubheadingPrescriptionFieldType.toJson(): String = when (this) {
  DEMedicalPlanSubheadingPrescriptionFieldType.GeneralInformation -> "GENERAL_INFORMATION"
  DEMedicalPlanSubheadingPrescriptionFieldType.PrescriptionFreeText -> "PRESCRIPTION_FREE_TEXT"
  else -> "UNKNOWN"
}
