package io.gallero.sap

import android.util.SparseArray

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

    companion object {
        private val code2Type = SparseArray<SdkFeature>()

        init {
            // Codes must stay unique, because a repeated code would let the later constant replace
            // the earlier one in this lookup.
            for (type in values()) {
                code2Type.put(type.code, type)
            }
        }

        /**
         * Any unlisted code throws, including a combined value such as 3 (PayformDetection plus
         * EdgeDetection).
         */
        @JvmStatic fun getByCode(code: Int): SdkFeature =
                code2Type[code] ?: throw IllegalStateException("No SdkFeature for code: $code")
    }
}
