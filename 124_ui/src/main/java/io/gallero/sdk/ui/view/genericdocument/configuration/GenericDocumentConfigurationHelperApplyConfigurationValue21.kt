/*
 * Sets the screen configuration's tipTextColor from the helper's configuration entry stored under
 * value.key, each time this function is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue21(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // The argument is not read, and the cast throws unless that entry is a non-null Int.
        screenConfiguration.tipTextColor = helper.configuration[value.key] as Int
    }
}
