/*
 * Wraps a set cancel button icon id in a one-item list; null gives an empty list.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

fun MrzScannerNativeConfiguration.getIterator(): List<MrzScannerNativeParam> {
    return listOfNotNull(
        cancelButtonIcon?.let { MrzScannerNativeParam.CancelButtonIcon(it) }
    )
}
