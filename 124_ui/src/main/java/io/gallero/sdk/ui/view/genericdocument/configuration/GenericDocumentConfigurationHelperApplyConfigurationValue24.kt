/*
 * Sets confidenceValue on the screen configuration from the helper's configuration entry under
 * value.key, each time the function is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue24(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // Only the stored entry matters here; the argument is unused, and anything but a non-null
        // String makes the cast throw.
        screenConfiguration.confidenceValue = helper.configuration[value.key] as String
    }
}
