/*
 * Each time it is invoked, copies the integer stored under value.key in helper.configuration into
 * the screen configuration's fieldConfidenceHighColor.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class FieldConfidenceHighColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(p1: Any) {
        // The entry is read on every call, not at construction; a missing or non-Int entry makes
        // the cast throw.
        screenConfiguration
            .fieldConfidenceHighColor = helper.configuration[value.key] as Int
    }
}
