/*
 * Publishes the barcode configuration as a Compose composition local that descendant composables
 * can read.
 */
@file:JvmName("BarcodeNativeConfigurationKt")

package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

public val LocalBarcodeNativeConfiguration: ProvidableCompositionLocal<BarcodeNativeConfiguration> = compositionLocalOf {
        // Used when no ancestor provides a value, so continuous scanning stays off.
        BarcodeNativeConfiguration(false)
}
