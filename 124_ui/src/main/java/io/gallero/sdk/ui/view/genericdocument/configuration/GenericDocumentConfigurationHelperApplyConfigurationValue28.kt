/*
 * Applies the configured image title: on invocation, the screen configuration's imageTitle takes
 * the helper's entry stored under value.key.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue28(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // The passed argument is ignored; a null or non-String entry makes the cast throw before
        // imageTitle is assigned.
        screenConfiguration.imageTitle = helper.configuration[value.key] as String
    }
}
