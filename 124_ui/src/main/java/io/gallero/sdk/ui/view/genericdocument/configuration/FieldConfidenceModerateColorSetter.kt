/*
 * Each time it is invoked, copies the integer stored under value.key in helper.configuration into
 * the screen configuration's fieldConfidenceModerateColor.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class FieldConfidenceModerateColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(p1: Any) {
        // Each call reads the current entry from helper.configuration; a missing or non-Int value
        // makes the cast throw.
        screenConfiguration
            .fieldConfidenceModerateColor = helper.configuration[value.key] as Int
    }
}
