/*
 * Draws the scanner's top bar with the common top bar component and its topBar settings, and
 * reports its close callback as CanceledByUser.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar

@Composable
internal fun BarcodeScannerTopBar(
    configuration: BarcodeScannerScreenConfiguration,
    onBarcodeScannerClosed: (CloseReason) -> Unit,
) {
    // A plain default Modifier is passed, so callers cannot size or position the bar.
    GalleroCommonTopBar(
        Modifier,
        configuration = configuration.topBar,
        onClose = { onBarcodeScannerClosed(CanceledByUser) }
    )
}
