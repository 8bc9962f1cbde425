/*
 * Applies one tip setting: on invocation, tipBackgroundColor on the screen configuration takes the
 * helper's configuration entry stored under value.key.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue22(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry is looked up at call time, not at construction, and must be a non-null Int or
        // the cast throws.
        screenConfiguration.tipBackgroundColor = helper.configuration[value.key] as Int
    }
}
