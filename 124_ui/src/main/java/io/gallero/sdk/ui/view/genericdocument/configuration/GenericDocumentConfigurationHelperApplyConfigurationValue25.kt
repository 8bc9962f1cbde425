/*
 * On invocation, the back-side scan title on the screen configuration is replaced by the helper's
 * configuration entry stored under value.key.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue25(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // The lookup happens on every call, so the latest stored entry is used; it must be a
        // non-null String.
        screenConfiguration.scanBackSideTitle = helper.configuration[value.key] as String
    }
}
