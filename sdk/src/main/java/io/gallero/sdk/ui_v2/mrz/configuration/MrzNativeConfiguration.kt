/*
 * Holds MRZ scanner settings, with continuous scanning off by default.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import androidx.compose.runtime.Immutable

@Immutable
data class MrzNativeConfiguration(
    val enableContinuousScanning: Boolean = false,
)
