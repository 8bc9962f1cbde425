/*
 * Each time it is invoked, copies the integer stored under value.key in helper.configuration into
 * the screen configuration's fieldConfidenceTextColor.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class FieldConfidenceTextColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(p1: Any) {
        // The lookup happens on every call; if the entry is absent or not an Int, the cast throws.
        screenConfiguration
            .fieldConfidenceTextColor = helper.configuration[value.key] as Int
    }
}
