/*
 * Copies the helper's configuration entry under value.key into the screen configuration's
 * noDataTitle whenever this function is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue29(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // Only the stored entry is used, looked up on each call; anything other than a non-null
        // String makes the cast throw.
        screenConfiguration.noDataTitle = helper.configuration[value.key] as String
    }
}
