/*
 * Wraps a generic document tree of type "DEMedicalPlan" in typed read-only views: a root with page
 * and version fields, one Patient, one Doctor and any number of Subheadings, each of which holds
 * Medicines (with Substances) and Prescriptions. Every constructor resolves its properties once,
 * in init, by looking up fields with fieldByTypeName or fieldsByTypeName and child documents with
 * childByDocumentType or childrenByDocumentType, then wrapping each result in TextFieldWrapper or
 * in the matching nested class. Building the root therefore builds the whole tree top-down in a
 * single pass. Only the root insists on content: its six text fields and its Patient and Doctor
 * children are asserted with !!, while every nested field is nullable and every repeated child
 * becomes a list that is empty when none is found.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.childrenByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName
import io.gallero.sdk.kmp.genericdocument.fieldsByTypeName

/**
 * Construction throws NullPointerException as soon as one of the six root text fields or the
 * Patient or Doctor child cannot be found, and no partial object is left behind. Callers should
 * wrap only documents whose type they have already checked. Once init has finished, every property
 * refers to the wrappers created at that moment.
 */
class DEMedicalPlan(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        /**
         * At the root the plain and normalized type are the same string because there is no parent
         * path to prefix. Nested classes prefix their parent path, for example "Patient" becomes
         * "DEMedicalPlan.Patient".
         */
        const val DOCUMENT_TYPE = "DEMedicalPlan"
        const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan"
    }

    /**
     * These bare type names are what the init blocks pass to fieldByTypeName, so renaming one
     * changes which field is found.
     */
    object FieldNames {
        const val CURRENT_PAGE = "CurrentPage"
        const val DOCUMENT_VERSION_NUMBER = "DocumentVersionNumber"
        const val GUID = "GUID"
        const val LANGUAGE_COUNTRY_CODE = "LanguageCountryCode"
        const val PATCH_VERSION_NUMBER = "PatchVersionNumber"
        const val TOTAL_NUMBER_OF_PAGES = "TotalNumberOfPages"
    }

    /**
     * Each value is the bare name prefixed with "DEMedicalPlan.", for example GUID becomes
     * "DEMedicalPlan.GUID". None of the lookups in this file use these names.
     */
    object NormalizedFieldNames {
        const val CURRENT_PAGE = "DEMedicalPlan.CurrentPage"
        const val DOCUMENT_VERSION_NUMBER = "DEMedicalPlan.DocumentVersionNumber"
        const val GUID = "DEMedicalPlan.GUID"
        const val LANGUAGE_COUNTRY_CODE = "DEMedicalPlan.LanguageCountryCode"
        const val PATCH_VERSION_NUMBER = "DEMedicalPlan.PatchVersionNumber"
        const val TOTAL_NUMBER_OF_PAGES = "DEMedicalPlan.TotalNumberOfPages"
    }

    /**
     * The six root text properties are non-nullable only because init asserts each lookup with !!.
     * Making a field optional means changing both the property type and its init line to the ?.let
     * form used in the nested classes.
     */
    val currentPage: TextFieldWrapper
    val documentVersionNumber: TextFieldWrapper
    val guid: TextFieldWrapper
    val languageCountryCode: TextFieldWrapper
    val patchVersionNumber: TextFieldWrapper
    val totalNumberOfPages: TextFieldWrapper
    /**
     * patient and doctor are single required children, whereas subheadings below may legitimately
     * be empty.
     */
    val patient: Patient
    val doctor: Doctor
    /**
     * The list keeps the order in which childrenByDocumentType returns the Subheading children and
     * has one wrapper per child.
     */
    val subheadings: List<Subheading>

    init {
        // The fields are resolved in declaration order, so a missing CurrentPage throws before any
        // later lookup runs. The !! gives a bare NullPointerException that does not name the
        // missing field.
        currentPage = TextFieldWrapper(document.fieldByTypeName(FieldNames.CURRENT_PAGE)!!)
        documentVersionNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.DOCUMENT_VERSION_NUMBER)!!)
        guid = TextFieldWrapper(document.fieldByTypeName(FieldNames.GUID)!!)
        languageCountryCode = TextFieldWrapper(document.fieldByTypeName(FieldNames.LANGUAGE_COUNTRY_CODE)!!)
        patchVersionNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.PATCH_VERSION_NUMBER)!!)
        totalNumberOfPages = TextFieldWrapper(document.fieldByTypeName(FieldNames.TOTAL_NUMBER_OF_PAGES)!!)
        // Children are looked up by their bare DOCUMENT_TYPE ("Patient", "Doctor"), not by the
        // normalized dotted name.
        patient = Patient(document.childByDocumentType(Patient.DOCUMENT_TYPE)!!)
        doctor = Doctor(document.childByDocumentType(Doctor.DOCUMENT_TYPE)!!)
        // Each Subheading constructor in turn builds its own Medicine, Substance and Prescription
        // lists, so this one line creates the whole lower part of the tree.
        subheadings = document.childrenByDocumentType(Subheading.DOCUMENT_TYPE).map { Subheading(it) }
    }

    /**
     * The getter returns the class's own DOCUMENT_TYPE on each access; each nested class overrides
     * it the same way with its own constant.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }

    /**
     * Unlike the root, every Patient field is optional, so a Patient child with none of these
     * fields still wraps without error.
     */
    class Patient(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            const val DOCUMENT_TYPE = "Patient"
            const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan.Patient"
        }

        /**
         * These are the bare names looked up inside the Patient child document, not in the root.
         */
        object FieldNames {
            const val ALLERGIES_AND_INTOLERANCES = "AllergiesAndIntolerances"
            const val BIRTH_DATE = "BirthDate"
            const val BREAST_FEEDING = "BreastFeeding"
            const val CREATININE_VALUE = "CreatinineValue"
            const val FIRST_NAME = "FirstName"
            const val GENDER = "Gender"
            const val HEIGHT = "Height"
            const val LAST_NAME = "LastName"
            const val PATIENT_FREE_TEXT = "PatientFreeText"
            const val PATIENT_ID = "PatientID"
            const val PRE_NAME = "PreName"
            const val PREGNANT = "Pregnant"
            const val SUFFIX = "Suffix"
            const val TITLE = "Title"
            const val WEIGHT = "Weight"
        }

        /**
         * Each value is the Patient normalized type plus a dot and the bare name, for example
         * "DEMedicalPlan.Patient.Weight".
         */
        object NormalizedFieldNames {
            const val ALLERGIES_AND_INTOLERANCES = "DEMedicalPlan.Patient.AllergiesAndIntolerances"
            const val BIRTH_DATE = "DEMedicalPlan.Patient.BirthDate"
            const val BREAST_FEEDING = "DEMedicalPlan.Patient.BreastFeeding"
            const val CREATININE_VALUE = "DEMedicalPlan.Patient.CreatinineValue"
            const val FIRST_NAME = "DEMedicalPlan.Patient.FirstName"
            const val GENDER = "DEMedicalPlan.Patient.Gender"
            const val HEIGHT = "DEMedicalPlan.Patient.Height"
            const val LAST_NAME = "DEMedicalPlan.Patient.LastName"
            const val PATIENT_FREE_TEXT = "DEMedicalPlan.Patient.PatientFreeText"
            const val PATIENT_ID = "DEMedicalPlan.Patient.PatientID"
            const val PRE_NAME = "DEMedicalPlan.Patient.PreName"
            const val PREGNANT = "DEMedicalPlan.Patient.Pregnant"
            const val SUFFIX = "DEMedicalPlan.Patient.Suffix"
            const val TITLE = "DEMedicalPlan.Patient.Title"
            const val WEIGHT = "DEMedicalPlan.Patient.Weight"
        }

        /**
         * Each property is null when the Patient document has no field of that type name, so
         * readers must handle null for every one of them.
         */
        val allergiesAndIntolerances: TextFieldWrapper?
        val birthDate: TextFieldWrapper?
        val breastFeeding: TextFieldWrapper?
        val creatinineValue: TextFieldWrapper?
        val firstName: TextFieldWrapper?
        val gender: TextFieldWrapper?
        val height: TextFieldWrapper?
        val lastName: TextFieldWrapper?
        val patientFreeText: TextFieldWrapper?
        val patientID: TextFieldWrapper?
        val preName: TextFieldWrapper?
        val pregnant: TextFieldWrapper?
        val suffix: TextFieldWrapper?
        val title: TextFieldWrapper?
        val weight: TextFieldWrapper?

        init {
            // The ?.let pattern yields null when fieldByTypeName finds nothing, and otherwise
            // wraps the found field; every optional property in this file is built this way.
            allergiesAndIntolerances = document.fieldByTypeName(FieldNames.ALLERGIES_AND_INTOLERANCES)?.let {
                TextFieldWrapper(it)
            }
            birthDate = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let {
                TextFieldWrapper(it)
            }
            breastFeeding = document.fieldByTypeName(FieldNames.BREAST_FEEDING)?.let {
                TextFieldWrapper(it)
            }
            creatinineValue = document.fieldByTypeName(FieldNames.CREATININE_VALUE)?.let {
                TextFieldWrapper(it)
            }
            firstName = document.fieldByTypeName(FieldNames.FIRST_NAME)?.let {
                TextFieldWrapper(it)
            }
            gender = document.fieldByTypeName(FieldNames.GENDER)?.let {
                TextFieldWrapper(it)
            }
            height = document.fieldByTypeName(FieldNames.HEIGHT)?.let {
                TextFieldWrapper(it)
            }
            lastName = document.fieldByTypeName(FieldNames.LAST_NAME)?.let {
                TextFieldWrapper(it)
            }
            patientFreeText = document.fieldByTypeName(FieldNames.PATIENT_FREE_TEXT)?.let {
                TextFieldWrapper(it)
            }
            patientID = document.fieldByTypeName(FieldNames.PATIENT_ID)?.let {
                TextFieldWrapper(it)
            }
            preName = document.fieldByTypeName(FieldNames.PRE_NAME)?.let {
                TextFieldWrapper(it)
            }
            pregnant = document.fieldByTypeName(FieldNames.PREGNANT)?.let {
                TextFieldWrapper(it)
            }
            suffix = document.fieldByTypeName(FieldNames.SUFFIX)?.let {
                TextFieldWrapper(it)
            }
            title = document.fieldByTypeName(FieldNames.TITLE)?.let {
                TextFieldWrapper(it)
            }
            weight = document.fieldByTypeName(FieldNames.WEIGHT)?.let {
                TextFieldWrapper(it)
            }
        }

        /**
         * The getter returns "Patient", the bare type rather than the normalized one.
         */
        override val requiredDocumentType: String get() {
            return DOCUMENT_TYPE
        }
    }

    /**
     * Doctor follows the same pattern as Patient: one required child of the root, with only
     * optional text fields.
     */
    class Doctor(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            const val DOCUMENT_TYPE = "Doctor"
            const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan.Doctor"
        }

        /**
         * These are the bare names looked up inside the Doctor child document.
         */
        object FieldNames {
            const val DOCTOR_NUMBER = "DoctorNumber"
            const val EMAIL = "Email"
            const val HOSPITAL_ID = "HospitalID"
            const val ISSUER_NAME = "IssuerName"
            const val ISSUING_DATE_AND_TIME = "IssuingDateAndTime"
            const val PHARMACY_ID = "PharmacyID"
            const val PLACE = "Place"
            const val POSTAL_CODE = "PostalCode"
            const val STREET = "Street"
            const val TELEPHONE_NUMBER = "TelephoneNumber"
        }

        /**
         * Each value is the Doctor normalized type plus a dot and the bare name, for example
         * "DEMedicalPlan.Doctor.Email".
         */
        object NormalizedFieldNames {
            const val DOCTOR_NUMBER = "DEMedicalPlan.Doctor.DoctorNumber"
            const val EMAIL = "DEMedicalPlan.Doctor.Email"
            const val HOSPITAL_ID = "DEMedicalPlan.Doctor.HospitalID"
            const val ISSUER_NAME = "DEMedicalPlan.Doctor.IssuerName"
            const val ISSUING_DATE_AND_TIME = "DEMedicalPlan.Doctor.IssuingDateAndTime"
            const val PHARMACY_ID = "DEMedicalPlan.Doctor.PharmacyID"
            const val PLACE = "DEMedicalPlan.Doctor.Place"
            const val POSTAL_CODE = "DEMedicalPlan.Doctor.PostalCode"
            const val STREET = "DEMedicalPlan.Doctor.Street"
            const val TELEPHONE_NUMBER = "DEMedicalPlan.Doctor.TelephoneNumber"
        }

        /**
         * All ten Doctor properties are nullable and independent, so any subset may be present.
         */
        val doctorNumber: TextFieldWrapper?
        val email: TextFieldWrapper?
        val hospitalID: TextFieldWrapper?
        val issuerName: TextFieldWrapper?
        val issuingDateAndTime: TextFieldWrapper?
        val pharmacyID: TextFieldWrapper?
        val place: TextFieldWrapper?
        val postalCode: TextFieldWrapper?
        val street: TextFieldWrapper?
        val telephoneNumber: TextFieldWrapper?

        init {
            // The lookups run against the Doctor's own document, which is the child passed to this
            // constructor and not the root.
            doctorNumber = document.fieldByTypeName(FieldNames.DOCTOR_NUMBER)?.let {
                TextFieldWrapper(it)
            }
            email = document.fieldByTypeName(FieldNames.EMAIL)?.let {
                TextFieldWrapper(it)
            }
            hospitalID = document.fieldByTypeName(FieldNames.HOSPITAL_ID)?.let {
                TextFieldWrapper(it)
            }
            issuerName = document.fieldByTypeName(FieldNames.ISSUER_NAME)?.let {
                TextFieldWrapper(it)
            }
            issuingDateAndTime = document.fieldByTypeName(FieldNames.ISSUING_DATE_AND_TIME)?.let {
                TextFieldWrapper(it)
            }
            pharmacyID = document.fieldByTypeName(FieldNames.PHARMACY_ID)?.let {
                TextFieldWrapper(it)
            }
            place = document.fieldByTypeName(FieldNames.PLACE)?.let {
                TextFieldWrapper(it)
            }
            postalCode = document.fieldByTypeName(FieldNames.POSTAL_CODE)?.let {
                TextFieldWrapper(it)
            }
            street = document.fieldByTypeName(FieldNames.STREET)?.let {
                TextFieldWrapper(it)
            }
            telephoneNumber = document.fieldByTypeName(FieldNames.TELEPHONE_NUMBER)?.let {
                TextFieldWrapper(it)
            }
        }

        /**
         * The getter returns "Doctor", the bare type rather than the normalized one.
         */
        override val requiredDocumentType: String get() {
            return DOCUMENT_TYPE
        }
    }

    /**
     * A Subheading is the only class here that reads a repeated text field, GeneralNote, as a
     * list. It also owns two lists of nested child wrappers, Medicine and Prescription.
     */
    class Subheading(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            const val DOCUMENT_TYPE = "Subheading"
            const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan.Subheading"
        }

        /**
         * GENERAL_NOTE is singular and is fetched with fieldsByTypeName into the plural
         * generalNotes list. It is distinct from Medicine's GENERAL_NOTES, which is read as a
         * single optional field.
         */
        object FieldNames {
            const val GENERAL_NOTE = "GeneralNote"
            const val KEY_WORDS = "KeyWords"
            const val SUBHEADING_FREE_TEXT = "SubheadingFreeText"
        }

        /**
         * Each value is the Subheading normalized type plus a dot and the bare name, for example
         * "DEMedicalPlan.Subheading.KeyWords".
         */
        object NormalizedFieldNames {
            const val GENERAL_NOTE = "DEMedicalPlan.Subheading.GeneralNote"
            const val KEY_WORDS = "DEMedicalPlan.Subheading.KeyWords"
            const val SUBHEADING_FREE_TEXT = "DEMedicalPlan.Subheading.SubheadingFreeText"
        }

        /**
         * Medicine is nested inside Subheading and is built only from the Medicine children of a
         * Subheading document. Its DOCUMENT_TYPE is the bare "Medicine" used for that lookup.
         */
        class Medicine(document: GenericDocument) : GenericDocumentWrapper(document) {

            companion object {
                const val DOCUMENT_TYPE = "Medicine"
                const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan.Subheading.Medicine"
            }

            /**
             * These are the bare names looked up inside one Medicine child document.
             */
            object FieldNames {
                const val DOSAGE_FORM = "DosageForm"
                const val DOSAGE_FORM_FREE_TEXT = "DosageFormFreeText"
                const val DOSAGE_FREE_TEXT = "DosageFreeText"
                const val DOSING_UNIT = "DosingUnit"
                const val DOSING_UNIT_FREE_TEXT = "DosingUnitFreeText"
                const val DRUG_NAME = "DrugName"
                /**
                 * Evening, Midday, Morning and Night are four separate optional fields; a Medicine
                 * may carry any combination of them, including none.
                 */
                const val EVENING = "Evening"
                const val GENERAL_NOTES = "GeneralNotes"
                const val MIDDAY = "Midday"
                const val MORNING = "Morning"
                const val NIGHT = "Night"
                const val PHARMACEUTICAL_NUMBER = "PharmaceuticalNumber"
                const val REASON_FOR_TREATMENT = "ReasonForTreatment"
                const val RELEVANT_INFO = "RelevantInfo"
            }

            /**
             * Each value is the Medicine normalized type plus a dot and the bare name, for example
             * "DEMedicalPlan.Subheading.Medicine.Morning".
             */
            object NormalizedFieldNames {
                const val DOSAGE_FORM = "DEMedicalPlan.Subheading.Medicine.DosageForm"
                const val DOSAGE_FORM_FREE_TEXT = "DEMedicalPlan.Subheading.Medicine.DosageFormFreeText"
                const val DOSAGE_FREE_TEXT = "DEMedicalPlan.Subheading.Medicine.DosageFreeText"
                const val DOSING_UNIT = "DEMedicalPlan.Subheading.Medicine.DosingUnit"
                const val DOSING_UNIT_FREE_TEXT = "DEMedicalPlan.Subheading.Medicine.DosingUnitFreeText"
                const val DRUG_NAME = "DEMedicalPlan.Subheading.Medicine.DrugName"
                const val EVENING = "DEMedicalPlan.Subheading.Medicine.Evening"
                const val GENERAL_NOTES = "DEMedicalPlan.Subheading.Medicine.GeneralNotes"
                const val MIDDAY = "DEMedicalPlan.Subheading.Medicine.Midday"
                const val MORNING = "DEMedicalPlan.Subheading.Medicine.Morning"
                const val NIGHT = "DEMedicalPlan.Subheading.Medicine.Night"
                const val PHARMACEUTICAL_NUMBER = "DEMedicalPlan.Subheading.Medicine.PharmaceuticalNumber"
                const val REASON_FOR_TREATMENT = "DEMedicalPlan.Subheading.Medicine.ReasonForTreatment"
                const val RELEVANT_INFO = "DEMedicalPlan.Subheading.Medicine.RelevantInfo"
            }

            /**
             * Substance is the deepest level of the tree and has no children of its own. It is
             * built only from the Substance children of a Medicine document.
             */
            class Substance(document: GenericDocument) : GenericDocumentWrapper(document) {

                companion object {
                    const val DOCUMENT_TYPE = "Substance"
                    const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan.Subheading.Medicine.Substance"
                }

                /**
                 * These are the bare names looked up inside one Substance child document.
                 */
                object FieldNames {
                    const val ACTIVE_SUBSTANCE = "ActiveSubstance"
                    const val POTENCY = "Potency"
                }

                /**
                 * Each value is the Substance normalized type plus a dot and the bare name, for
                 * example "DEMedicalPlan.Subheading.Medicine.Substance.Potency".
                 */
                object NormalizedFieldNames {
                    const val ACTIVE_SUBSTANCE = "DEMedicalPlan.Subheading.Medicine.Substance.ActiveSubstance"
                    const val POTENCY = "DEMedicalPlan.Subheading.Medicine.Substance.Potency"
                }

                val activeSubstance: TextFieldWrapper?
                val potency: TextFieldWrapper?

                init {
                    // Both fields are optional, so a Substance child with neither field still
                    // yields a wrapper whose properties are both null.
                    activeSubstance = document.fieldByTypeName(FieldNames.ACTIVE_SUBSTANCE)?.let { TextFieldWrapper(it) }
                    potency = document.fieldByTypeName(FieldNames.POTENCY)?.let { TextFieldWrapper(it) }
                }

                /**
                 * The getter returns "Substance", the bare type rather than the normalized one.
                 */
                override val requiredDocumentType: String get() {
                    return DOCUMENT_TYPE
                }
            }

            /**
             * The fourteen text properties are nullable. substances, declared last, is never null
             * and becomes an empty list when the Medicine has no Substance child.
             */
            val dosageForm: TextFieldWrapper?
            val dosageFormFreeText: TextFieldWrapper?
            val dosageFreeText: TextFieldWrapper?
            val dosingUnit: TextFieldWrapper?
            val dosingUnitFreeText: TextFieldWrapper?
            val drugName: TextFieldWrapper?
            val evening: TextFieldWrapper?
            val generalNotes: TextFieldWrapper?
            val midday: TextFieldWrapper?
            val morning: TextFieldWrapper?
            val night: TextFieldWrapper?
            val pharmaceuticalNumber: TextFieldWrapper?
            val reasonForTreatment: TextFieldWrapper?
            val relevantInfo: TextFieldWrapper?
            val substances: List<Substance>

            /**
             * The text fields are resolved first and the Substance children last; none of the
             * lookups depends on another, so their order only affects which lookup runs first.
             */
            init {
                // The lookup runs on the Medicine's own document, so a field with the same type
                // name elsewhere in the tree is not seen here.
                dosageForm = document.fieldByTypeName(FieldNames.DOSAGE_FORM)?.let {
                    TextFieldWrapper(it)
                }
                dosageFormFreeText = document.fieldByTypeName(FieldNames.DOSAGE_FORM_FREE_TEXT)?.let {
                    TextFieldWrapper(it)
                }
                dosageFreeText = document.fieldByTypeName(FieldNames.DOSAGE_FREE_TEXT)?.let {
                    TextFieldWrapper(it)
                }
                dosingUnit = document.fieldByTypeName(FieldNames.DOSING_UNIT)?.let {
                    TextFieldWrapper(it)
                }
                dosingUnitFreeText = document.fieldByTypeName(FieldNames.DOSING_UNIT_FREE_TEXT)?.let {
                    TextFieldWrapper(it)
                }
                drugName = document.fieldByTypeName(FieldNames.DRUG_NAME)?.let {
                    TextFieldWrapper(it)
                }
                evening = document.fieldByTypeName(FieldNames.EVENING)?.let {
                    TextFieldWrapper(it)
                }
                generalNotes = document.fieldByTypeName(FieldNames.GENERAL_NOTES)?.let {
                    TextFieldWrapper(it)
                }
                midday = document.fieldByTypeName(FieldNames.MIDDAY)?.let {
                    TextFieldWrapper(it)
                }
                morning = document.fieldByTypeName(FieldNames.MORNING)?.let {
                    TextFieldWrapper(it)
                }
                night = document.fieldByTypeName(FieldNames.NIGHT)?.let {
                    TextFieldWrapper(it)
                }
                pharmaceuticalNumber = document.fieldByTypeName(FieldNames.PHARMACEUTICAL_NUMBER)?.let {
                    TextFieldWrapper(it)
                }
                reasonForTreatment = document.fieldByTypeName(FieldNames.REASON_FOR_TREATMENT)?.let {
                    TextFieldWrapper(it)
                }
                relevantInfo = document.fieldByTypeName(FieldNames.RELEVANT_INFO)?.let {
                    TextFieldWrapper(it)
                }
                // One Substance wrapper is created per child, in the order childrenByDocumentType
                // returns them. For example, two Substance children give a list of size 2.
                substances = document.childrenByDocumentType(Substance.DOCUMENT_TYPE).map { Substance(it) }
            }

            /**
             * The getter returns "Medicine", the bare type rather than the normalized one.
             */
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }
        }

        /**
         * Prescription is a sibling of Medicine under a Subheading and holds two optional text
         * fields.
         */
        class Prescription(document: GenericDocument) : GenericDocumentWrapper(document) {

            companion object {
                const val DOCUMENT_TYPE = "Prescription"
                const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan.Subheading.Prescription"
            }

            /**
             * These are the bare names looked up inside one Prescription child document.
             */
            object FieldNames {
                const val GENERAL_INFORMATION = "GeneralInformation"
                const val PRESCRIPTION_FREE_TEXT = "PrescriptionFreeText"
            }

            /**
             * Each value is the Prescription normalized type plus a dot and the bare name, for
             * example "DEMedicalPlan.Subheading.Prescription.GeneralInformation".
             */
            object NormalizedFieldNames {
                const val GENERAL_INFORMATION = "DEMedicalPlan.Subheading.Prescription.GeneralInformation"
                const val PRESCRIPTION_FREE_TEXT = "DEMedicalPlan.Subheading.Prescription.PrescriptionFreeText"
            }

            /**
             * Both properties are null when the matching field is absent from the Prescription
             * document.
             */
            val generalInformation: TextFieldWrapper?
            val prescriptionFreeText: TextFieldWrapper?

            init {
                generalInformation = document.fieldByTypeName(FieldNames.GENERAL_INFORMATION)?.let {
                    TextFieldWrapper(it)
                }
                prescriptionFreeText = document.fieldByTypeName(FieldNames.PRESCRIPTION_FREE_TEXT)?.let {
                    TextFieldWrapper(it)
                }
            }

            /**
             * The getter returns "Prescription", the bare type rather than the normalized one.
             */
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }
        }

        /**
         * generalNotes is a list because a Subheading may repeat GeneralNote; the other text
         * properties are single and nullable.
         */
        val generalNotes: List<TextFieldWrapper>
        val keyWords: TextFieldWrapper?
        val subheadingFreeText: TextFieldWrapper?
        val medicines: List<Medicine>
        /**
         * prescriptions holds the Prescription children, one wrapper each, and is empty when the
         * Subheading has none.
         */
        val prescriptions: List<Prescription>

        init {
            // fieldsByTypeName returns every field with this type name, so three GeneralNote
            // fields give three wrappers, and none gives an empty list rather than null.
            generalNotes = document.fieldsByTypeName(FieldNames.GENERAL_NOTE).map { TextFieldWrapper(it) }
            keyWords = document.fieldByTypeName(FieldNames.KEY_WORDS)?.let {
                TextFieldWrapper(it)
            }
            subheadingFreeText = document.fieldByTypeName(FieldNames.SUBHEADING_FREE_TEXT)?.let {
                TextFieldWrapper(it)
            }
            // Medicines and prescriptions are gathered separately by type, so the relative order
            // of Medicine and Prescription children in the source document is not kept across the
            // two lists.
            medicines = document.childrenByDocumentType(Medicine.DOCUMENT_TYPE).map { Medicine(it) }
            prescriptions = document.childrenByDocumentType(Prescription.DOCUMENT_TYPE).map { Prescription(it) }
        }

        /**
         * The getter returns "Subheading", the bare type rather than the normalized one.
         */
        override val requiredDocumentType: String get() {
            return DOCUMENT_TYPE
        }
    }
}
