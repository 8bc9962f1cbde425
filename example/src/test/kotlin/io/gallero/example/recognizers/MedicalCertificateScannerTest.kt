package io.gallero.example.recognizers

import io.gallero.sdk.mc.McScannerFactory
import io.gallero.sdk.medicalcertificate.MedicalCertificateCheckBoxType
import io.gallero.sdk.medicalcertificate.MedicalCertificateDateRecordType
import io.gallero.sdk.medicalcertificate.MedicalCertificateFormType
import io.gallero.sdk.medicalcertificate.MedicalCertificatePatientInfoFieldType
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MedicalCertificateScannerTest {
    private val certificate = arrayOf(
        "Ausfertigung zur Vorlage beim Arbeitgeber",
        "Name: Mustermann",
        "Vorname: Erika",
        "X Erstbescheinigung",
        "Folgebescheinigung",
        "arbeitsunfaehig seit 03.02.2025",
        "voraussichtlich bis 07.02.2025",
    )

    @Test
    fun scannerReadsTheFieldsOfARenderedCertificate() {
        val scanner = McScannerFactory().create().getOrThrow()
        val result = scanner.run(Rendered.image(*certificate, textSize = 40f), MedicalCertificateScanningParameters()).getOrThrow()
        assertTrue(result.scanningSuccessful)
        assertEquals(MedicalCertificateFormType.FORM_1B, result.formType)
        val patient = result.patientInfoBox.fields.associate { it.type to it.value }
        assertEquals("Mustermann", patient[MedicalCertificatePatientInfoFieldType.LAST_NAME])
        assertEquals("Erika", patient[MedicalCertificatePatientInfoFieldType.FIRST_NAME])
        val dates = result.dates.associate { it.type to it.value }
        assertEquals("03.02.2025", dates[MedicalCertificateDateRecordType.INCAPABLE_OF_WORK_SINCE])
        assertEquals("07.02.2025", dates[MedicalCertificateDateRecordType.INCAPABLE_OF_WORK_UNTIL])
        val boxes = result.checkBoxes.associate { it.type to it.checked }
        assertEquals(true, boxes[MedicalCertificateCheckBoxType.INITIAL_CERTIFICATE])
        assertEquals(false, boxes[MedicalCertificateCheckBoxType.RENEWED_CERTIFICATE])

        val nothing = scanner.run(Rendered.blank(), MedicalCertificateScanningParameters()).getOrThrow()
        assertFalse(nothing.scanningSuccessful)
        assertFalse(nothing.patientInfoBox.hasContents)
    }
}
