/*
 * Each time it is invoked, copies the integer stored under value.key in helper.configuration into
 * the screen configuration's fieldsCountTextColor.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class FieldsCountTextColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(p1: Any) {
        // Each call reads the entry again; a missing or non-Int entry makes the cast throw.
        screenConfiguration
            .fieldsCountTextColor = helper.configuration[value.key] as Int
    }
}
