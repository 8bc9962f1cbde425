/*
 * Callback with no arguments that a mapper calls when mapping fails.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

fun interface BarcodeMappingErrorCallback {
    fun onError()
}
