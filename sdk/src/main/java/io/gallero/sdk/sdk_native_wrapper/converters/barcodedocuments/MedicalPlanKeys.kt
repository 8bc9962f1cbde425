/*
 * Holds the key strings that the medical plan converters write into their output maps, so every
 * nesting level uses one shared spelling.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

/**
 * Consumers read these exact strings, so renaming any value changes the output format. Note that
 * GUID is all caps while the other keys are lowerCamel.
 */
internal object MedicalPlanKeys {
    const val GUID = "GUID"
    const val currentPage = "currentPage"
    const val totalNumberOfPages = "totalNumberOfPages"
    const val documentVersionNumber = "documentVersionNumber"
    const val patchVersionNumber = "patchVersionNumber"
    const val languageCountryCode = "languageCountryCode"
    const val patient = "patient"
    const val doctor = "doctor"
    const val subheadings = "subheadings"
    const val fields = "fields"
    const val type = "type"
    const val value = "value"
    const val generalNotes = "generalNotes"
    const val medicines = "medicines"
    const val prescriptions = "prescriptions"
    const val substances = "substances"
}
