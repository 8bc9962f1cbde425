/*
 * Maps each SDK feature to an integer code and to the licence Feature that gates it. Every code is
 * stored in a SparseArray once, when the companion object is initialised, so getByCode can turn an
 * integer back into its constant and throws for codes it doesn't know. Several features share one
 * licence feature, and features without a licence of their own fall back to the document scanner
 * licence.
 */
package io.gallero.sap

import android.util.SparseArray
import io.gallero.sdk.licensing.Feature

/**
 * Apart from NoSdkFeature, each code is a distinct power of two.
 */
enum class SdkFeature(val code: Int) {
    NoSdkFeature(Int.MIN_VALUE),
    PayformDetection(1),
    EdgeDetection(2),
    EdgeDetectionUI(4),
    ImageProcessing(8),
    OCR(16),
    DataIntelligence(32),
    PDFCreation(64),
    CloudUpload(128),
    CreditCardRecognition(256),
    Barcode(512),
    W2Detection(1024),
    Cheque(2048),
    InvoiceDetection(4096),
    MRZRecognition(8192),
    DisabilityCertRecognition(16384),
    MultipleObjectsDetection(32768),
    TextOrientationDetection(65536),
    EHICRecognition(131072),
    IdCardScanning(262144),
    NFCScanning(524288),
    TextLineRecognition(1048576),
    FeatureLicensePlateScanning(2097152),
    FeatureDriverLicenseRecognition(4194304);

    /**
     * The licence feature that [SapManager] checks for this SDK feature.
     */
    val licensedFeature: Feature
        get() = when (this) {
            Barcode -> Feature.BARCODE_SCANNER
            Cheque -> Feature.CHECK_SCANNER
            CreditCardRecognition -> Feature.CREDIT_CARD_SCANNER
            ImageProcessing -> Feature.IMAGE_PROCESSING
            FeatureLicensePlateScanning -> Feature.LICENSE_PLATE_SCANNER
            DisabilityCertRecognition -> Feature.MEDICAL_CERTIFICATE_SCANNER
            MRZRecognition -> Feature.MRZ_SCANNER
            // Text orientation detection and data intelligence are gated by the OCR licence.
            OCR, TextOrientationDetection, DataIntelligence -> Feature.OCR
            TextLineRecognition -> Feature.TEXT_PATTERN_SCANNER
            PDFCreation -> Feature.PDF_CREATION
            IdCardScanning, NFCScanning -> Feature.ID_CARD_SCANNER
            FeatureDriverLicenseRecognition -> Feature.DRIVER_LICENSE_SCANNER
            EHICRecognition -> Feature.EHIC_SCANNER
            W2Detection, InvoiceDetection -> Feature.DOCUMENT_CLASSIFICATION
            // Features without their own licence entry, NoSdkFeature included, require
            // DOCUMENT_SCANNER.
            NoSdkFeature, PayformDetection, EdgeDetection, EdgeDetectionUI, CloudUpload,
            MultipleObjectsDetection -> Feature.DOCUMENT_SCANNER
        }

    companion object {
        /** The medical certificate is the disability certificate. */
        @JvmField
        val MedicalCertRecognition = DisabilityCertRecognition

        /** Check is the cheque. */
        @JvmField
        val Check = Cheque

        private val code2Type = SparseArray<SdkFeature>()

        /**
         * The aliases add no entries, because they are the same constants.
         */
        init {
            for (type in values()) {
                code2Type.put(type.code, type)
            }
        }

        /**
         * Only exact stored codes match: getByCode(8) returns ImageProcessing, but getByCode(3)
         * throws, even though 1 and 2 both exist.
         */
        @JvmStatic fun getByCode(code: Int): SdkFeature =
                code2Type[code] ?: throw IllegalStateException("No SdkFeature for code: $code")
    }
}
