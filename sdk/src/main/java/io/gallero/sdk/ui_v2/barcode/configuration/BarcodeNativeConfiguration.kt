/*
 * Immutable settings value whose only option, continuous scanning, defaults to off.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.Immutable

@Immutable
public data class BarcodeNativeConfiguration(
        val enableContinuousScanning: Boolean = false
)
