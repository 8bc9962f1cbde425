/*
 * Lists the blob kinds the SDK ships as assets. Each kind gives its asset name, whether that name
 * is a folder of files and an OCR-blob flag.
 */
package io.gallero.sdk.blob

/**
 * BlobFactory uses filename as an asset path relative to the asset root for every type except
 * OCR_BLOBS. isFolder decides whether one Blob or one Blob per listed file is built.
 */
enum class BlobType(val filename: String,
                    val isFolder: Boolean,
                    val isOcrBlob: Boolean) {

    /**
     * Only PDF_FONT and MRZ_TRAINEDDATA set isOcrBlob to true; the OCR_BLOBS folder itself sets it
     * to false.
     */
    OCR_BLOBS("tessdata", true, false),
    PDF_FONT("pdf.ttf", false, true),
    BANKS_DATA("banks.csv", false, false),
    MRZ_TRAINEDDATA("ocrb.traineddata", false, true),
    MRZ_CASCADE("mrz.xml", false, false),
    CHEQUE_DIGIT_RECOGNITION_MODEL("ChequeDigitRecognizerModel.tflite", false, false),
    IMAGE_PROCESSOR_MODELS("image_processor_models", true, false),
    FILTER_PREDICTION_MODEL("FilterPrediction.tflite", false, false),
    DOC_DETECTOR_MODEL("DocumentDetectorModel.tflite", false, false),
    IDCARD_SCANNER_MODELS("idcard_scanner_models", true, false),
    GENERIC_TEXT_RECOGNIZER_MODELS("generic_text_recognizer_models", true, false),
    BARCODE_DETECTION_MODEL("barcode_detector.tflite", false, false),
    BARCODE_BINARIZATION_MODEL("barcode_binarization.tflite", false, false),
    DC_FORM_MODELS("dc_forms_models", true, false),
    BLUR_ESTIMATOR_MODEL("blur_estimator_model.tflite", false, false)
}
