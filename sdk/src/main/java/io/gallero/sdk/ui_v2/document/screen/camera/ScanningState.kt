/*
 * Sealed base of the scanning states, so a when over them needs no else branch.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

sealed class ScanningState
