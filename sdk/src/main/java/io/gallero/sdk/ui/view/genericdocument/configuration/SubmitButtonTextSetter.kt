/*
 * Each time it is invoked, sets the field list's submit button text to the string stored under
 * value.key in helper.configuration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

internal class SubmitButtonTextSetter(
    private val fieldListView: GenericDocumentFieldListView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The text is read on each call; if the entry is absent or is not a String, the cast
        // throws.
        fieldListView.binding.genericDocumentSubmitButton.text =
            helper.configuration[value.key] as String
    }
}
