/*
 * Holds the string keys for MRZ scanner result maps.
 */
package io.gallero.sdk.sdk_native_wrapper.models

object MRZScannerResultKeys {
    const val recognitionSuccessful = "recognitionSuccessful"
    const val documentType = "documentType"
    const val checkDigitsCount = "checkDigitsCount"
    const val validCheckDigitsCount = "validCheckDigitsCount"
    const val rawString = "rawString"
    /**
     * The parsed fields sit under the key mrz.
     */
    const val fields = "mrz"
}
