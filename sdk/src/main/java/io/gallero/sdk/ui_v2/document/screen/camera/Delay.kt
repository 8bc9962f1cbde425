/*
 * ScanningState variant holding one flag; equal Delay values share showFullGuidance.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

data class Delay(val showFullGuidance: Boolean) : ScanningState()
