/*
 * Scanning state that carries only the showFullGuidance flag.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

data class ShowGuidance(
    val showFullGuidance: Boolean
) : ScanningState()
