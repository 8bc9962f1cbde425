/*
 * Callback that receives either mapped barcode data or a bare error signal.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

interface BarcodeMappingResult {

    fun onResult(data: BarcodeMappedData)
    fun onError()

}
