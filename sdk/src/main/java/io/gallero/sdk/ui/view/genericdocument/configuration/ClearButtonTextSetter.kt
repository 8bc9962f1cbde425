/*
 * Each time it is invoked, sets the field list's clear button text to the string stored under
 * value.key in helper.configuration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

internal class ClearButtonTextSetter(
    private val fieldListView: GenericDocumentFieldListView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(presented: Any) {
        // The entry is looked up on each call; a missing or non-String value makes the cast throw.
        fieldListView.binding.genericDocumentClearButton.text =
            helper.configuration[value.key] as String
    }
}
