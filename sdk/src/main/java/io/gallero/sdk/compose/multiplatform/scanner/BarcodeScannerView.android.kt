/*
 * Hosts the native barcode scanner screen behind the shared Compose API. The shared configuration
 * is serialized to JSON and parsed into the native screen configuration. The item mappers are then
 * copied over by hand for each scanning mode. Native results are turned back into shared
 * BarcodeItems through JSON and passed to onBarcodeScanned, and any close of the screen becomes
 * onScannerClosed.
 */
package io.gallero.sdk.compose.multiplatform.scanner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeItem
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.compose.multiplatform.configuration.internal.AdditionalBarcodeScannerConfiguration
import io.gallero.sdk.compose.multiplatform.utils.convertJSONObjectToKotlinxJsonObject
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerView
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.LocalBarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.common.Result
import org.json.JSONObject
import kotlinx.serialization.json.jsonObject

@Composable
fun BarcodeScannerView(
	barcodeScannerConfiguration: BarcodeScannerConfiguration,
	barcodeScannerOperations: IBarcodeScannerViewOperations,
	additionalBarcodeScannerConfiguration: AdditionalBarcodeScannerConfiguration?
) {

	// Supplies a BarcodeNativeConfiguration built with true to everything inside that reads
	// LocalBarcodeNativeConfiguration.
	CompositionLocalProvider(
		LocalBarcodeNativeConfiguration provides BarcodeNativeConfiguration(true)
	) {

		// A fresh native configuration is parsed on every recomposition, since it is not
		// remembered.
		val configuration = BarcodeScannerScreenConfiguration(
			JSONObject(
				barcodeScannerConfiguration.toJson().toString()
			)
		)


		// Carry the barcode item mappers over from the shared configuration
		when (val scanningMode = configuration.useCase) {
			is MultipleScanningMode -> {
				// The cast assumes the shared use case is the same mode as the parsed one, and a
				// mismatched type would throw ClassCastException.
				scanningMode.barcodeInfoMapping.barcodeItemMapper =
					(barcodeScannerConfiguration.useCase as io.gallero.sdk.compose.multiplatform.configuration.MultipleScanningMode)
						.barcodeInfoMapping.barcodeItemMapper as BarcodeItemMapper?
			}

			is SingleScanningMode -> {
				scanningMode.barcodeInfoMapping.barcodeItemMapper =
					(barcodeScannerConfiguration.useCase as io.gallero.sdk.compose.multiplatform.configuration.SingleScanningMode)
						.barcodeInfoMapping.barcodeItemMapper as BarcodeItemMapper?
			}

			is FindAndPickScanningMode -> {}
		}
		// Remembered per operations object, and a result with no items is dropped without calling
		// onBarcodeScanned.
		val onResult: (BarcodeScannerUiResult) -> Unit =
			remember(barcodeScannerOperations) {
				{ result ->
					if (result.items.isNotEmpty()) {
						// Each native item is rebuilt as a shared BarcodeItem from its JSON: the barcode and its
						// count side by side, the barcode's format as its type.
						val barcodeJsonItems = result.items.map {
							// For example, a barcode counted 3 times gets count 3, and its format
							// enum name is stored as type alongside its own JSON fields.
							convertJSONObjectToKotlinxJsonObject(
								it.barcode.toJson().put("type", it.barcode.format.name).put("count", it.count)
							)
						}

						val mappedBarcodeResult = barcodeJsonItems.map {
							BarcodeItem(it.jsonObject)
						}

						barcodeScannerOperations.onBarcodeScanned(mappedBarcodeResult)
					}
				}
			}

		// Every close is reported the same way, as onScannerClosed().
		val onClose: (Result.Failure) -> Unit = remember(barcodeScannerOperations) {
			{
				// The Failure passed in is ignored.
				barcodeScannerOperations.onScannerClosed()
			}
		}

		// This resolves to the native BarcodeScannerView overload from ui_v2, not to this
		// function, because the named parameters differ.
		BarcodeScannerView(
			configuration = configuration, onBarcodeScanned = onResult, onBarcodeScannerClosed = onClose
		)

	}
}
