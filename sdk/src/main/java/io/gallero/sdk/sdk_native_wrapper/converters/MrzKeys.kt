/*
 * Key names for MRZ result maps; travelDocType and averageRecognitionConfidence are written as
 * documentType and confidence, so the constant names differ from the JSON keys.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

object MrzKeys {
    const val recognitionSuccessful = "recognitionSuccessful"
    const val travelDocType = "documentType"
    const val checkDigitsCount = "checkDigitsCount"
    const val validCheckDigitsCount = "validCheckDigitsCount"
    const val fields = "fields"
    const val rawMrz = "rawMrz"

    object Field {
        const val name = "name"
        const val value = "value"
        const val averageRecognitionConfidence = "confidence"
    }
}
