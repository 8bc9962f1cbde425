/*
 * Holds the outcome of one recognition: a success flag, an optional patient-info box, checkbox
 * boxes, dates, patient-info fields, the form type and a cropped Bitmap. Only the primary
 * constructor properties are parcelled. croppedImage lives in the class body, so it is also left
 * out of the data-class equals, hashCode, copy and toString.
 */
package io.gallero.sdk.mcrecognizer.entity

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.mcscanner.model.DateRecord
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.McPatientInfoField
import io.gallero.mcscanner.model.MedicalCertificateInfoBox
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmField

/**
 * With only recognitionSuccessful given, the defaults describe an empty result: no box, empty
 * lists and form type Unknown.
 */
@Parcelize
data class MedicalCertificateRecognizerResult(
    @JvmField val recognitionSuccessful: Boolean,
    @JvmField val patientInfoBox: MedicalCertificateInfoBox? = null,
    @JvmField val checkboxes: List<MedicalCertificateInfoBox> = emptyList(),
    @JvmField val dates: List<DateRecord> = emptyList(),
    @JvmField val patientInfoFields: List<McPatientInfoField> = emptyList(),
    @JvmField val mcFormType: McFormType = McFormType.Unknown
) : Parcelable {

    // The cropped image is not written to the parcel
    @IgnoredOnParcel
    @JvmField
    var croppedImage: Bitmap? = null

    /**
     * Lets callers set croppedImage at creation. The other values are passed through to the
     * primary constructor first.
     */
    constructor(
        recognitionSuccessful: Boolean,
        patientInfoBox: MedicalCertificateInfoBox? = null,
        checkboxes: List<MedicalCertificateInfoBox> = emptyList(),
        dates: List<DateRecord> = emptyList(),
        patientInfoFields: List<McPatientInfoField> = emptyList(),
        mcFormType: McFormType = McFormType.Unknown,
        croppedImage: Bitmap? = null
    ) : this(recognitionSuccessful, patientInfoBox, checkboxes, dates, patientInfoFields, mcFormType) {
        // Runs after the initializer has set croppedImage to null. A result read back from a
        // parcel keeps that null.
        this.croppedImage = croppedImage
    }
}
