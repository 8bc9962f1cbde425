/*
 * Map key names for a text data scanner result's text and confidence.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object TextDataScannerKeys {
    const val text = "text"
    const val confidence = "confidence"
}
