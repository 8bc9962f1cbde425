/*
 * Holds one extra scanner setting, continuous scanning, which is off by default.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

data class AdditionalBarcodeScannerConfiguration(
    val enableContinuousScanning: Boolean = false,
)
