/*
 * Four medical certificate recognition switches, all true by default, so an instance built without
 * arguments turns every feature on.
 */
package io.gallero.sdk.sdk_native_wrapper.configurations

import androidx.annotation.Keep

@Keep
data class SBDWrapperRecognizeMedicalCertificateArgsOptions(
    val patientInfoRecognitionEnabled: Boolean = true,
    val barcodeRecognitionEnabled: Boolean = true,
    val detectDocumentEnabled: Boolean = true,
    val returnCroppedDocumentUri: Boolean = true
)
