/*
 * Sets scannedEverythingTitle on the screen configuration from the helper's configuration entry
 * under value.key each time this function runs.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue27(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry is read at call time rather than captured at construction, and the cast throws
        // unless it is a non-null String.
        screenConfiguration.scannedEverythingTitle = helper.configuration[value.key] as String
    }
}
