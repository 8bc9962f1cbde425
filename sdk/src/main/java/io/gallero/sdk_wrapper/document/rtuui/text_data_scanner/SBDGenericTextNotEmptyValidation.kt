/*
 * Accepts recognized text only if non-empty, so text the regex cleaner emptied fails validation.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import io.gallero.sdk.generictext.GenericTextRecognizer

internal class SBDGenericTextNotEmptyValidation : GenericTextRecognizer.GenericTextValidationCallback {
    override fun validate(text: String): Boolean {
        return text.isNotEmpty()
    }
}
