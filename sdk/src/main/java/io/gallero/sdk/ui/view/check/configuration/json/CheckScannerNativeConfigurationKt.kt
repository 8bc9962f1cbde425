/*
 * Yields a CancelButtonIcon entry carrying the icon when it is set, or an empty list when it is
 * not.
 */
package io.gallero.sdk.ui.view.check.configuration.json

internal fun CheckScannerNativeConfiguration.getIterator(): List<CheckScannerNativeParam> = listOfNotNull(
    cancelButtonIcon?.let { CheckScannerNativeParam.CancelButtonIcon(it) }
)
