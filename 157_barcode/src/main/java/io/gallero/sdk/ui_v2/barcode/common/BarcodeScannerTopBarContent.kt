/*
 * Renders the barcode scanner's top bar from the configuration and reports a user cancel to the
 * caller as an operation-canceled failure result.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import io.gallero.common.Result
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar

@Composable
internal fun BarcodeScannerTopBarContent(
    paddingValues: PaddingValues,
    configuration: BarcodeScannerScreenConfiguration,
    onBarcodeScannerClosed: (result: Result.Failure) -> Unit,
) {
    // The cancel lambda is remembered per callback, so recomposition reuses it until a different
    // onBarcodeScannerClosed is passed.
    GalleroCommonTopBar(
        modifier = Modifier,
        topBarConfiguration = configuration.topBar,
        onCancel = remember(onBarcodeScannerClosed) {
            {
                onBarcodeScannerClosed(Result.OperationCanceledError("Canceled by user"))
            }
        }
    )
}
