/*
 * Holds the outcome of recognizing a medical certificate: a success flag plus the extracted boxes,
 * checkboxes, dates, intention, insured-person type, patient fields and form type, where defaults
 * mean nothing was found. Parcelize makes it Parcelable, but the cropped bitmap sits outside the
 * primary constructor and is ignored, so after parcelling it comes back null.
 */
package io.gallero.sdk.mcrecognizer.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.mcscanner.model.DateRecord
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.McPatientInfoField
import io.gallero.mcscanner.model.MedicalCertificateInfoBox
import io.gallero.mcscanner.model.MedicalCertificateInsuredPersonType
import io.gallero.mcscanner.model.MedicalCertificateIntention
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class MedicalCertificateRecognizerResult(
    @JvmField val recognitionSuccessful: Boolean,
    @JvmField val patientInfoBox: MedicalCertificateInfoBox? = null,
    @JvmField val checkboxes: List<MedicalCertificateInfoBox> = emptyList(),
    @JvmField val dates: List<DateRecord> = emptyList(),
    @JvmField val intention: MedicalCertificateIntention? = null,
    @JvmField val insuredPersonType: MedicalCertificateInsuredPersonType? = null,
    @JvmField val patientInfoFields: List<McPatientInfoField> = emptyList(),
    @JvmField val mcFormType: McFormType = McFormType.Unknown
) : Parcelable {

    /**
     * Because this field is outside the primary constructor, it is also left out of equals,
     * hashCode, copy and toString.
     */
    @IgnoredOnParcel
    @JvmField
    var croppedImage: Bitmap? = null

    /**
     * Lets callers set the cropped image at construction while the primary constructor keeps the
     * parcelled values.
     */
    constructor(
        recognitionSuccessful: Boolean,
        patientInfoBox: MedicalCertificateInfoBox? = null,
        checkboxes: List<MedicalCertificateInfoBox> = emptyList(),
        dates: List<DateRecord> = emptyList(),
        intention: MedicalCertificateIntention? = null,
        insuredPersonType: MedicalCertificateInsuredPersonType? = null,
        patientInfoFields: List<McPatientInfoField> = emptyList(),
        mcFormType: McFormType = McFormType.Unknown,
        croppedImage: Bitmap? = null
    ) : this(
        recognitionSuccessful,
        patientInfoBox,
        checkboxes,
        dates,
        intention,
        insuredPersonType,
        patientInfoFields,
        mcFormType
    ) {
        this.croppedImage = croppedImage
    }
}
