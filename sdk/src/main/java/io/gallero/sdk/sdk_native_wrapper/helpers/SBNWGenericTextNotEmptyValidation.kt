package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.sdk.generictext.GenericTextRecognizer

/**
 * Custom validation callback that prevents validation success
 * if the field data is empty (length == 0)
 */
class SBNWGenericTextNotEmptyValidation: GenericTextRecognizer.GenericTextValidationCallback {
    /**
     * Only an empty string fails; whitespace-only text still passes.
     */
    override fun validate(text: String): Boolean {
        return text.isNotEmpty()
    }
}
