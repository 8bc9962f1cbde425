// Stand-in for the natives of io.gallero.sdk.medicalcertificate.GalleroSdkMedicalCertificateScanner
// (README, "Stand-ins"): reads the certificate's text with the OCR stand-in and takes from it what
// its lines name: the patient fields written as "label: value" (Krankenkasse, Name, Vorname,
// Kostentraeger/Kassen-Nr, Versicherten-Nr, Status, Betriebsstaetten-Nr, Arzt-Nr, Diagnose), the
// dates after "geb. am", "arbeitsunfaehig seit", "voraussichtlich ... bis", "festgestellt am" and
// "Datum", the check boxes marked with an X before their caption (Erstbescheinigung,
// Folgebescheinigung, Arbeitsunfall, ...) and the form from the copy's title. No document
// detection, no crop.
package io.gallero.stubs.recognizers

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.medicalcertificate.GalleroSdkMedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.stubs.ocr.TextReader
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkMedicalCertificateScanner::class)
class ShadowGalleroSdkMedicalCertificateScanner {
    @RealObject
    private lateinit var scanner: GalleroSdkMedicalCertificateScanner

    @Implementation
    fun initNative(): Result<Unit> {
        Engine.markInitialized(scanner)
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef, parameters: MedicalCertificateScanningParameters): Result<MedicalCertificateScanningResult> {
        val bitmap = Engine.bitmapOf(image).let { if (it is Result.Failure) return it else it.getOrThrow() }
        val lines = TextReader.lines(bitmap)
        val fields = if (!parameters.recognizePatientInfoBox) emptyList() else lines.mapNotNull { line ->
            val label = line.text.substringBefore(':', "").trim()
            val value = line.text.substringAfter(':', "").trim()
            PATIENT_FIELDS.entries.firstOrNull { it.key.matches(label) }?.takeIf { value.isNotEmpty() }?.let {
                mapOf("type" to it.value, "value" to value, "recognitionConfidence" to line.confidence.toDouble())
            }
        }
        val dates = lines.mapNotNull { line ->
            val date = DATE.find(line.text) ?: return@mapNotNull null
            val type = DATES.entries.firstOrNull { it.key.containsMatchIn(line.text) }?.value ?: return@mapNotNull null
            mapOf(
                "quad" to Engine.corners(line.box), "value" to date.value, "rawString" to line.text,
                "type" to type, "recognitionConfidence" to line.confidence.toDouble(),
            )
        }
        val checkBoxes = lines.mapNotNull { line ->
            val type = CHECK_BOXES.entries.firstOrNull { it.key.containsMatchIn(line.text) }?.value ?: return@mapNotNull null
            mapOf(
                "type" to type, "checked" to CHECKED.containsMatchIn(line.text),
                "checkedConfidence" to line.confidence.toDouble(), "quad" to Engine.corners(line.box),
            )
        }
        val form = FORMS.entries.firstOrNull { form -> lines.any { form.key.containsMatchIn(it.text) } }?.value
        return Result.Success(
            MedicalCertificateScanningResult(
                mapOf(
                    "scanningSuccessful" to (form != null || fields.isNotEmpty() || dates.isNotEmpty()),
                    "patientInfoBox" to mapOf("quad" to emptyList<Any?>(), "fields" to fields, "hasContents" to fields.isNotEmpty()),
                    "checkBoxes" to checkBoxes,
                    "dates" to dates,
                    "formType" to (form ?: "UNKNOWN"),
                    "documentDetectionResult" to JSONObject.NULL,
                )
            )
        )
    }

    @Implementation
    fun disposeNative() {
    }

    private companion object {
        val DATE = Regex("\\d{2}\\.\\d{2}\\.\\d{2,4}")
        val CHECKED = Regex("^\\s*\\[?\\s*[Xx]\\s*\\]?\\s+")

        val PATIENT_FIELDS = mapOf(
            Regex("(?i)krankenkasse.*") to "INSURANCE_PROVIDER",
            Regex("(?i)name") to "LAST_NAME",
            Regex("(?i)vorname") to "FIRST_NAME",
            Regex("(?i)(kostentr.ger|kassen)-?nr.*") to "HEALTH_INSURANCE_NUMBER",
            Regex("(?i)versicherten-?nr.*") to "INSURED_PERSON_NUMBER",
            Regex("(?i)status") to "STATUS",
            Regex("(?i)betriebsst.tten-?nr.*") to "PLACE_OF_OPERATION_NUMBER",
            Regex("(?i)arzt-?nr.*") to "DOCTOR_NUMBER",
            Regex("(?i)diagnose") to "DIAGNOSE",
        )
        val DATES = mapOf(
            Regex("(?i)geb\\. ?am") to "BIRTH_DATE",
            Regex("(?i)seit") to "INCAPABLE_OF_WORK_SINCE",
            Regex("(?i)\\bbis\\b") to "INCAPABLE_OF_WORK_UNTIL",
            Regex("(?i)festgestellt") to "DIAGNOSED_ON",
            Regex("(?i)datum") to "DOCUMENT_DATE",
        )
        val CHECK_BOXES = mapOf(
            Regex("(?i)erstbescheinigung") to "INITIAL_CERTIFICATE",
            Regex("(?i)folgebescheinigung") to "RENEWED_CERTIFICATE",
            Regex("(?i)endbescheinigung") to "FINAL_CERTIFICATE",
            Regex("(?i)arbeitsunfall") to "WORK_ACCIDENT",
            Regex("(?i)durchgangsarzt") to "ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR",
        )
        val FORMS = mapOf(
            Regex("(?i)vorlage bei der krankenkasse") to "FORM_1A",
            Regex("(?i)vorlage beim arbeitgeber") to "FORM_1B",
            Regex("(?i)f.r versicherte") to "FORM_1C",
            Regex("(?i)f.r den arzt") to "FORM_1D",
            Regex("(?i)erkrankung eines kindes") to "FORM_21A",
        )
    }
}
