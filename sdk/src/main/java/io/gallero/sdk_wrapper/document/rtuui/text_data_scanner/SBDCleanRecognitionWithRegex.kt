/*
 * Keeps only the first match of the scanner's shared regex in recognized text; with no regex set,
 * text passes unchanged.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import io.gallero.sdk.generictext.GenericTextRecognizer

internal class SBDCleanRecognitionWithRegex : GenericTextRecognizer.CleanRecognitionResultCallback {
    override fun process(rawText: String): String {
        var text = rawText

        SBDRtuUiTextDataScanner.textDataValueFilter?.also {
            text = if (text.isNotEmpty()) {
                // No match gives an empty string.
                it.find(text)?.value ?: ""
            } else {
                ""
            }
        }
        return text
    }
}
