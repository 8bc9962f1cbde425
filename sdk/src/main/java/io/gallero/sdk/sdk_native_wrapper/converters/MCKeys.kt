/*
 * Map key strings for form results: form type, patient data, dates and checkboxes. Nested objects
 * hold the keys for each date and checkbox entry.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

@Suppress("PropertyName")
internal object MCKeys {
    const val formType = "formType"
    const val patientData = "patientData"
    const val dates = "dates"
    const val checkboxes = "checkboxes"

    internal object Date {
        const val dateString = "dateString"
        const val recognitionConfidence = "recognitionConfidence"
    }

    internal object CheckBox {
        /**
         * The hasContents value is written under the key isChecked.
         */
        const val hasContents = "isChecked"
        const val contentsValidationConfidence = "confidence"
    }
}
