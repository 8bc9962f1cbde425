/*
 * Holds the recognizer switches that runRecognition reads; each feature stays on unless the JSON
 * sets it to false.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.medical_cert

import androidx.annotation.Keep

@Keep
data class SBDMedicalCertRecognizerArgsOptions(
        val patientInfoRecognitionEnabled: Boolean = true,
        val barcodeRecognitionEnabled: Boolean = true,
        val detectDocumentEnabled: Boolean = true,
        val returnCroppedDocumentUri: Boolean = true
)
