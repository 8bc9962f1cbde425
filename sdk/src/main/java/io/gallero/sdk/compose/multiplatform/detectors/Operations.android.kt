/*
 * Detects barcodes in Compose images on Android. Each image is turned into an Android Bitmap. The
 * optional multiplatform format lists become a scanner configuration, and a scanner built from it
 * runs on the image. Each barcode found becomes a BarcodeItem made from JSON. The public functions
 * read LocalContext, so they must run during composition, and the list variant uses one SDK
 * instance for every image. A failure to create the scanner throws, while a failed scan gives null
 * for that image.
 */
package io.gallero.sdk.compose.multiplatform.detectors

import android.graphics.Bitmap

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalContext

import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormats
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeDocumentFormat
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeFormat
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeItem
import io.gallero.sdk.compose.multiplatform.utils.toV1BarcodeDocumentFormat
import io.gallero.sdk.compose.multiplatform.utils.toV1BarcodeFormat
import io.gallero.sdk.compose.multiplatform.utils.convertJSONObjectToKotlinxJsonObject
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2

import kotlinx.serialization.json.jsonObject

@Composable
private fun detectBarcodes(
    bitmap: Bitmap,
    sdk: GalleroBarcodeScannerSDK,
    barcodeFormats: List<BarcodeFormat>?,
    acceptedDocumentFormats: List<BarcodeDocumentFormat>?,
): List<BarcodeItem>? {
    val barcodeFormatsV1 = barcodeFormats?.map { it.toV1BarcodeFormat() }
    val acceptedDocumentFormatsV1 = acceptedDocumentFormats?.map { it.toV1BarcodeDocumentFormat() }
    // A null list means every format in BarcodeFormats.all, but an empty list stays empty rather
    // than falling back to all formats.
    val formats = barcodeFormatsV1 ?: BarcodeFormats.all
    val documentFormats = acceptedDocumentFormatsV1 ?: emptyList()
    val detectorConfig = BarcodeScannerConfiguration(
        barcodeFormatConfigurations = listOf(BarcodeFormatCommonConfiguration(formats = formats)),
        extractedDocumentFormats = documentFormats,
    )

    // getOrThrow lets a scanner creation failure escape from the composable as an exception.
    val detector = sdk.createBarcodeScanner(detectorConfig).getOrThrow()

    // A failed scan gives null, as the detector's missing result did.
    val barcodeScannedResult = ImageRef.fromBitmap(bitmap).use { detector.run(it).getOrNull() }
    // Scanned items are converted to the multiplatform model through their V2 JSON form
    val barcodeResultV2Json = barcodeScannedResult?.barcodes?.mapNotNull {
        // The V2 item holds the barcode and its count; the multiplatform item reads them side by side,
        // the barcode's format as its type.
        val item = it.toV2(1)
        // put returns the same JSONObject, so the calls chain; "type" replaces any "type" key that
        // toJson already wrote.
        convertJSONObjectToKotlinxJsonObject(item.barcode.toJson().put("type", item.barcode.format.name).put("count", item.count))
    }
    // The result is null when the scan failed, and an empty list when the scan found no barcodes.
    return barcodeResultV2Json?.map {
        // jsonObject throws if a converted element is not a JSON object.
        BarcodeItem(it.jsonObject)
    }
}

@Composable
fun detectBarcodesFromImageBitmap(
    imageBitmap: ImageBitmap,
    barcodeFormats: List<BarcodeFormat>?,
    acceptedDocumentFormats: List<BarcodeDocumentFormat>?,
): List<BarcodeItem>? {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // The SDK is built from the application context, not the composition's context.
    val sdk = GalleroBarcodeScannerSDK(applicationContext)
    val bitmap = imageBitmap.asAndroidBitmap()
    return detectBarcodes(bitmap, sdk, barcodeFormats, acceptedDocumentFormats)
}

@Composable
fun detectBarcodesFromImageBitmaps(
    imageBitmaps: List<ImageBitmap>,
    barcodeFormats: List<BarcodeFormat>?,
    acceptedDocumentFormats: List<BarcodeDocumentFormat>?,
): List<List<BarcodeItem>?> {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    val sdk = GalleroBarcodeScannerSDK(applicationContext)
    // The output matches the input list one-to-one and in order; images whose scan failed appear
    // as null entries.
    return imageBitmaps.map {
        detectBarcodes(it.asAndroidBitmap(), sdk, barcodeFormats, acceptedDocumentFormats)
    }
}
