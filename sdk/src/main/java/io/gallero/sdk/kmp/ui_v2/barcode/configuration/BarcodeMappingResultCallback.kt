/*
 * Callback that a mapper calls with the finished BarcodeMappedData; as a fun interface it accepts
 * a lambda.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

fun interface BarcodeMappingResultCallback {
    fun onResult(data: BarcodeMappedData)
}
