/*
 * Copies the front-side scan title from the helper's configuration, keyed by value.key, onto the
 * screen configuration when this function is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue26(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // The argument is not consulted; if the entry is null or not a String, the cast throws and
        // the title is left unchanged.
        screenConfiguration.scanFrontSideTitle = helper.configuration[value.key] as String
    }
}
