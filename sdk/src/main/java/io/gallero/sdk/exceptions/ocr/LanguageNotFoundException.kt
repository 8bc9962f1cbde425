package io.gallero.sdk.exceptions.ocr

/** The OCR languages asked for are not installed on the device. */
class LanguageNotFoundException(message: String?) : RuntimeException(message)
