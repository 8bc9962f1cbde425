package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.sdk_native_wrapper.wrapper.ui.SBNWRtuTextDataScanner

/**
 * Cleans the text data screen's recognized text with the plug-in's value filter (written from its caller, the text
 * data configurator, in the form of the document bridge's SBDCleanRecognitionWithRegex): without a filter the text
 * passes unchanged; with one, only the first match is kept, or "" when nothing matches.
 */
class SBNWCleanRecognitionWithRegex : GenericTextRecognizer.CleanRecognitionResultCallback {
    override fun process(rawText: String): String {
        val filter = SBNWRtuTextDataScanner.textDataValueFilter ?: return rawText
        return if (rawText.isNotEmpty()) filter.find(rawText)?.value ?: "" else ""
    }
}
