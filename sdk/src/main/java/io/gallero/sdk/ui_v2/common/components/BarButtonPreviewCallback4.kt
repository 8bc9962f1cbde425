/*
 * A private function whose empty body makes any call do nothing.
 */
package io.gallero.sdk.ui_v2.common.components

private fun BarButtonPreviewCallback4() {
}
