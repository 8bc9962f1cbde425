package io.gallero.sdk.exceptions.ocr

/** The OCR language data (blobs) is not available. */
class OcrBlobException(message: String?) : RuntimeException(message)
