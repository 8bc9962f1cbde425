package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.runtime.Stable

/**
 * Configuration for auto-snapping behavior on document scanner.
 *
 * @param enabled Whether auto-snapping is enabled. Default: false
 * @param sensitivity Detection sensitivity. Default: 0.66f
 * @param forceAutoFocusBeforeSnap If true, forces autofocus to run before every auto-snap capture. Default: false
 * @param shakeDetectionEnabled Whether shake detection is enabled. Default: true
 */
@Stable
data class AutoSnappingConfiguration(
    val enabled: Boolean = false,
    val sensitivity: Float = 0.66f,
    val forceAutoFocusBeforeSnap: Boolean = false,
    val shakeDetectionEnabled: Boolean = true,
)
