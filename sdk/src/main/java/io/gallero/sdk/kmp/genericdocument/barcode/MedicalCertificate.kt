/*
 * Presents a GenericDocument as a medical certificate through one nullable, typed accessor per
 * known field. Each accessor looks up its field by the plain name from FieldNames and wraps a hit
 * in TextFieldWrapper, leaving null when the lookup gives null. All lookups run once, in
 * declaration order, while the constructor runs, so reading a property never repeats the search.
 * NormalizedFieldNames and the companion hold the matching qualified names and the type string
 * this wrapper reports.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * The constructor parameter is passed on to GenericDocumentWrapper and is also read directly by
 * every property initializer below, so the initializers depend on it rather than on base-class
 * state.
 */
class MedicalCertificate(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Plain field names handed to fieldByTypeName; each of these 21 values is read by exactly one
     * property below, so changing a value changes which field that property finds.
     */
    object FieldNames {
        const val ACCIDENT = "Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "ChildNeedsCareUntil"
        const val DIAGNOSE = "Diagnose"
        const val DIAGNOSED_ON = "DiagnosedOn"
        const val DOCTOR_NUMBER = "DoctorNumber"
        const val DOCUMENT_DATE = "DocumentDate"
        const val FIRST_NAME = "FirstName"
        const val HEALTH_INSURANCE_NUMBER = "HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "InitialCertificate"
        const val INSURED_PERSON_NUMBER = "InsuredPersonNumber"
        const val LAST_NAME = "LastName"
        const val PLACE_OF_OPERATION_NUMBER = "PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "RenewedCertificate"
        const val REQUIRES_CARE = "RequiresCare"
        const val STATUS = "Status"
        const val WORK_ACCIDENT = "WorkAccident"
    }

    /**
     * Qualified forms of the same 21 names: each value is the type string, a dot, then the
     * matching FieldNames value, so BIRTH_DATE's "BirthDate" becomes
     * "MedicalCertificate.BirthDate"; the strings are literals, so renaming the type means editing
     * every entry.
     */
    object NormalizedFieldNames {
        const val ACCIDENT = "MedicalCertificate.Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "MedicalCertificate.AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "MedicalCertificate.BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "MedicalCertificate.ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "MedicalCertificate.ChildNeedsCareUntil"
        const val DIAGNOSE = "MedicalCertificate.Diagnose"
        const val DIAGNOSED_ON = "MedicalCertificate.DiagnosedOn"
        const val DOCTOR_NUMBER = "MedicalCertificate.DoctorNumber"
        const val DOCUMENT_DATE = "MedicalCertificate.DocumentDate"
        const val FIRST_NAME = "MedicalCertificate.FirstName"
        const val HEALTH_INSURANCE_NUMBER = "MedicalCertificate.HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "MedicalCertificate.IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "MedicalCertificate.IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "MedicalCertificate.InitialCertificate"
        const val INSURED_PERSON_NUMBER = "MedicalCertificate.InsuredPersonNumber"
        const val LAST_NAME = "MedicalCertificate.LastName"
        const val PLACE_OF_OPERATION_NUMBER = "MedicalCertificate.PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "MedicalCertificate.RenewedCertificate"
        const val REQUIRES_CARE = "MedicalCertificate.RequiresCare"
        const val STATUS = "MedicalCertificate.Status"
        const val WORK_ACCIDENT = "MedicalCertificate.WorkAccident"
    }

    /**
     * Same pattern on every line: when fieldByTypeName yields null the safe call skips let and the
     * property stays null, otherwise the found field is wrapped, so callers must null-check each
     * accessor because a missing field raises no error.
     */
    val documentDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DOCUMENT_DATE)?.let { TextFieldWrapper(it) }
    val status: TextFieldWrapper? = document.fieldByTypeName(FieldNames.STATUS)?.let { TextFieldWrapper(it) }
    val insuredPersonNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INSURED_PERSON_NUMBER)?.let { TextFieldWrapper(it) }
    val lastName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.LAST_NAME)?.let { TextFieldWrapper(it) }
    val firstName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.FIRST_NAME)?.let { TextFieldWrapper(it) }
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }
    val incapableOfWorkSince: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INCAPABLE_OF_WORK_SINCE)?.let { TextFieldWrapper(it) }
    val incapableOfWorkUntil: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INCAPABLE_OF_WORK_UNTIL)?.let { TextFieldWrapper(it) }
    val diagnosedOn: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DIAGNOSED_ON)?.let { TextFieldWrapper(it) }
    /**
     * Diagnose and DiagnosedOn are separate lookups, so a document holding only one of them leaves
     * the other property null.
     */
    val diagnose: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DIAGNOSE)?.let { TextFieldWrapper(it) }
    val workAccident: TextFieldWrapper? = document.fieldByTypeName(FieldNames.WORK_ACCIDENT)?.let { TextFieldWrapper(it) }
    val accident: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ACCIDENT)?.let { TextFieldWrapper(it) }
    val assignedToAccidentInsuranceDoctor: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR)?.let { TextFieldWrapper(it) }
    /**
     * InitialCertificate and RenewedCertificate are independent lookups; nothing here requires
     * exactly one of them to be present.
     */
    val initialCertificate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.INITIAL_CERTIFICATE)?.let { TextFieldWrapper(it) }
    val renewedCertificate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.RENEWED_CERTIFICATE)?.let { TextFieldWrapper(it) }
    val requiresCare: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REQUIRES_CARE)?.let { TextFieldWrapper(it) }
    val childNeedsCareFrom: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CHILD_NEEDS_CARE_FROM)?.let { TextFieldWrapper(it) }
    val childNeedsCareUntil: TextFieldWrapper? = document.fieldByTypeName(FieldNames.CHILD_NEEDS_CARE_UNTIL)?.let { TextFieldWrapper(it) }
    val placeOfOperationNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PLACE_OF_OPERATION_NUMBER)?.let { TextFieldWrapper(it) }
    val healthInsuranceNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.HEALTH_INSURANCE_NUMBER)?.let { TextFieldWrapper(it) }
    val doctorNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DOCTOR_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Both constants hold the same string, which is also the prefix of every NormalizedFieldNames
     * value and the name given to RootDocumentType.MedicalCertificate.
     */
    companion object {
        const val DOCUMENT_TYPE = "MedicalCertificate"
        const val DOCUMENT_NORMALIZED_TYPE = "MedicalCertificate"
    }

    /**
     * A getter that returns the companion constant on each read, so this wrapper always declares
     * the type "MedicalCertificate" to its base class.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE
}
