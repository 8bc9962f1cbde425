/*
 * Stateless ScanningState singleton, distinct from Error, carrying no limit value.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

data object ErrorLimitReached : ScanningState()
