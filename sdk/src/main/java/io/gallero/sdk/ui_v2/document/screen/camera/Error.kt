/*
 * Stateless ScanningState singleton whose data-object toString prints its name.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

data object Error : ScanningState()
