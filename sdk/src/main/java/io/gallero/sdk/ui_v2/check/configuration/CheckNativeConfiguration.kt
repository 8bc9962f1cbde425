package io.gallero.sdk.ui_v2.check.configuration

import androidx.compose.runtime.Immutable

/**
 * Configuration for native Check Scanner behavior.
 */
@Immutable
data class CheckNativeConfiguration(
    /**
     * Enable or disable continuous scanning mode. Disabled by default.
     */
    val enableContinuousScanning: Boolean = false
)
