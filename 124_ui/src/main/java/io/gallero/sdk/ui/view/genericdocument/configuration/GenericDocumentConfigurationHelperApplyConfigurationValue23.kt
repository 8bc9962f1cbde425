/*
 * Copies the configured fields-count text onto the screen configuration, reading the helper's
 * entry under value.key whenever this function runs.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class GenericDocumentConfigurationHelperApplyConfigurationValue23(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : Function1<Any, Unit> {
    override fun invoke(checkIfValuePresented: Any) {
        // The incoming argument is ignored, and a null or non-String entry makes this cast throw
        // before anything is assigned.
        screenConfiguration.fieldsCountText = helper.configuration[value.key] as String
    }
}
