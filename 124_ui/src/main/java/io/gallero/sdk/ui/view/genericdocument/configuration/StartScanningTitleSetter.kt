/*
 * Each time it is invoked, copies the string stored under value.key in helper.configuration into
 * the screen configuration's startScanningTitle.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class StartScanningTitleSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
): (Any) -> Unit {
    override fun invoke(p1: Any) {
        // The entry is read on each call; if it is missing or is not a String, the cast throws.
        screenConfiguration.startScanningTitle =
            helper.configuration[value.key] as String
    }
}
