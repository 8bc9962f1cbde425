/*
 * Thrown when requested OCR languages lack installed data on the device.
 */
package io.gallero.sdk.ocr

class LanguageNotFoundException(msg: String) : IllegalArgumentException(msg)
