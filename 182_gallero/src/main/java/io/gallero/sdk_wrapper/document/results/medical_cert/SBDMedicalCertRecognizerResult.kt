/*
 * Turns a native medical certificate recognition result into a data class that the wrapper can
 * serialize. First, the cropped image is saved to the captured medical certificate images
 * directory. Then the patient info fields, dates and checkboxes are each keyed by the JSON name of
 * their type, and any NaN confidence is replaced with 0.0.
 */
package io.gallero.sdk_wrapper.document.results.medical_cert

import androidx.annotation.Keep
import io.gallero.mcscanner.model.CheckBox
import io.gallero.mcscanner.model.DateRecord
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.McPatientInfoField
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.utils.SBStorageUtils

@Keep
internal data class SBDMedicalCertRecognizerResult(
        val formType: McFormType,
        val imageFileUri: String? = null,
        val patientData: Map<String, SBDMcPatientDataInfoField>,
        val dates: Map<String, SBDMcDateField>,
        val checkboxes: Map<String, SBDMcCheckboxField>
) {
    companion object {
        /**
         * Each list is mapped to pairs and then passed to toMap, so if two entries share a type,
         * the last one overwrites the earlier ones.
         */
        fun fromNativeRecognizerResult(nativeResult: MedicalCertificateRecognizerResult): SBDMedicalCertRecognizerResult {
            // When the native result has no cropped image, nothing is stored and imageFileUri
            // stays null.
            val imageUri = nativeResult.croppedImage?.storeAsFile(SBStorageUtils.capturedMcImagesDirectory)
            // A NaN confidence becomes 0.0, so the value is always a plain number and never NaN in
            // the JSON output.
            return SBDMedicalCertRecognizerResult(
                    formType = nativeResult.mcFormType,
                    imageFileUri = imageUri?.toString(),
                    patientData = nativeResult.patientInfoBox.fields.map { f: McPatientInfoField ->
                        f.patientInfoFieldType.toJson() to SBDMcPatientDataInfoField(
                                value = f.value,
                                recognitionConfidence = if (f.confidenceValue.isNaN()) 0.0 else f.confidenceValue
                        )
                    }.toMap(),
                    dates = nativeResult.dates.map { dr: DateRecord ->
                        dr.type.toJson() to SBDMcDateField(
                                dateString = dr.dateString,
                                recognitionConfidence = if (dr.recognitionConfidenceValue.isNaN()) 0.0 else dr.recognitionConfidenceValue
                        )
                    }.toMap(),
                    checkboxes = nativeResult.checkboxes.map { cb: CheckBox ->
                        cb.type.toJson() to SBDMcCheckboxField(
                                isChecked = cb.hasContents,
                                confidence = if (cb.contentsValidationConfidenceValue.isNaN()) 0.0 else cb.contentsValidationConfidenceValue
                        )
                    }.toMap()
            )
        }
    }
}
