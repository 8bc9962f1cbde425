/*
 * Adapts two caller-supplied Kotlin functions to the ui_v2 barcode item mapper interface. For each
 * scanned item, the optional error predicate runs first. If it returns true, only the error
 * callback fires. Otherwise the ui_v2 item is turned into JSON and tagged with its format name.
 * That JSON is converted to a kotlinx JsonObject, wrapped as this module's BarcodeItem and passed
 * to the mapping function. The returned title, subtitle and image go to the result callback as
 * ui_v2 mapped data.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

import io.gallero.sdk.compose.multiplatform.configuration.BarcodeItem
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeMappedData
import io.gallero.sdk.compose.multiplatform.utils.convertJSONObjectToKotlinxJsonObject
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import kotlinx.serialization.json.jsonObject
import java.io.Serializable

private typealias UiV2BarcodeItemMapper = io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
private typealias UiV2BarcodeItem = io.gallero.sdk.barcode.BarcodeItem
private typealias UiV2BarcodeMappedData = io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData

class BarcodeItemMapper(
    private val mappingFunction: (BarcodeItem) -> BarcodeMappedData,
    private val mappingOnError: (() -> Boolean)?,
) : UiV2BarcodeItemMapper, Serializable {
    override fun mapBarcodeItem(
        barcodeItem: UiV2BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback,
    ) {
        // A null predicate counts as false, so without one every item is mapped.
        if (mappingOnError?.invoke() == true) onError.onError()
        else {
            // The "type" key is overwritten with the format enum's name, so the mapping function
            // sees the format under that key.
            val mappedData = mappingFunction(
                BarcodeItem(convertJSONObjectToKotlinxJsonObject(barcodeItem.toJson().put("type", barcodeItem.format.name)).jsonObject)
            )
            onResult.onResult(
                UiV2BarcodeMappedData(
                    mappedData.title,
                    mappedData.subtitle,
                    mappedData.barcodeImage
                )
            )
        }
    }
}
