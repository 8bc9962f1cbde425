package io.gallero.sdk.exceptions.ocr

/** Thrown by the older recognizers when the OCR trained data can't be reached. */
class OcrBlobRuntimeException(message: String) : RuntimeException(message)
