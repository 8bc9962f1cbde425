/*
 * Each time it is invoked, copies the integer stored under value.key in helper.configuration into
 * the screen configuration's fieldConfidenceLowColor.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class FieldConfidenceLowColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(p1: Any) {
        // The entry is looked up anew on every call; if it is missing or is not an Int, the cast
        // throws.
        screenConfiguration
            .fieldConfidenceLowColor = helper.configuration[value.key] as Int
    }
}
