package io.gallero.sdk.ui_v2.mrz

import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.DefaultPermissionView

/**
 * The default permission view of [MrzScannerCustomUI] (written from its caller): the custom UIs' camera permission
 * screen, as the barcode one shows it.
 */
@Composable
fun PermissionMessage() = DefaultPermissionView()
