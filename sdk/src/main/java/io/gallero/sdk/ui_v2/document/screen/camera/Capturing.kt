/*
 * Fieldless ScanningState singleton; as a data object, its toString prints "Capturing".
 */
package io.gallero.sdk.ui_v2.document.screen.camera

data object Capturing : ScanningState()
