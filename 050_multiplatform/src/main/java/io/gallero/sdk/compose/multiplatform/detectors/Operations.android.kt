/*
 * Android implementations of the expected barcode-detection functions: each Compose ImageBitmap is
 * turned into an Android Bitmap and passed to the private detectBarcodes, which builds a detector
 * from the scanner SDK and turns its results into BarcodeItem objects wrapping kotlinx JSON. The
 * public functions are composables because they read LocalContext to build the SDK on the
 * application context. Every detectBarcodes call creates and configures its own detector, so no
 * detector state carries over between images.
 */
package io.gallero.sdk.compose.multiplatform.detectors

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalContext
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeDocumentFormat
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeFormat
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeItem
import io.gallero.sdk.compose.multiplatform.utils.toV1BarcodeDocumentFormat
import io.gallero.sdk.compose.multiplatform.utils.toV1BarcodeFormat
import io.gallero.sdk.compose.multiplatform.utils.convertJSONObjectToKotlinxJsonObject
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import kotlinx.serialization.json.jsonObject

@Composable
private fun detectBarcodes(
    bitmap: Bitmap,
    sdk: GalleroBarcodeScannerSDK,
    barcodeFormats: List<BarcodeFormat>?,
    acceptedDocumentFormats: List<BarcodeDocumentFormat>?
): List<BarcodeItem>? {
    // A null format list means no filtering: it falls back to ALL_CODES below, and a null
    // document-format list falls back to an empty list.
    val barcodeFormatsV1 = barcodeFormats?.let {
        it.map { it.toV1BarcodeFormat() }
    }
    val acceptedDocumentFormatsV1 = acceptedDocumentFormats?.let {
        it.map { it.toV1BarcodeDocumentFormat() }
    }

    val detectorConfig = BarcodeScannerConfig(
        barcodeFormats = barcodeFormatsV1 ?: io.gallero.sdk.barcode.entity.BarcodeFormat.ALL_CODES,
        acceptedDocumentFormats = acceptedDocumentFormatsV1 ?: emptyList(),
    )

    // The config must be set before detectFromBitmap so the requested formats take effect.
    val detector = sdk.createBarcodeDetector()
    detector.setConfig(detectorConfig)
    // A null detection result makes the whole return null, while items whose JSON conversion
    // yields null are dropped by mapNotNull, so the list can be shorter than what was detected.
    return detector
        .detectFromBitmap(bitmap, 0)
        ?.barcodeItems
        ?.mapNotNull { convertJSONObjectToKotlinxJsonObject(it.toV2(1).toJson()) }
        ?.let { it.map { BarcodeItem(it.jsonObject) } }
}

@Composable
actual fun detectBarcodesFromImageBitmap(
    imageBitmap: ImageBitmap,
    barcodeFormats: List<BarcodeFormat>?,
    acceptedDocumentFormats: List<BarcodeDocumentFormat>?
): List<BarcodeItem>? {
    val context = LocalContext.current
    // A new SDK instance is built on every run of this composable.
    val sdk = GalleroBarcodeScannerSDK(context.applicationContext)
    val bitmap: Bitmap = imageBitmap.asAndroidBitmap()

    return detectBarcodes(
        bitmap = bitmap,
        sdk = sdk,
        barcodeFormats = barcodeFormats,
        acceptedDocumentFormats = acceptedDocumentFormats
    )
}

@Composable
actual fun detectBarcodesFromImageBitmaps(
    imageBitmaps: List<ImageBitmap>,
    barcodeFormats: List<BarcodeFormat>?,
    acceptedDocumentFormats: List<BarcodeDocumentFormat>?
): List<List<BarcodeItem>?> {
    val context = LocalContext.current
    // One SDK instance is shared by all images in the list.
    val sdk = GalleroBarcodeScannerSDK(context.applicationContext)

    // The output keeps input order, one entry per bitmap, with null where detection returned
    // nothing.
    return imageBitmaps.map { imageBitmap ->
        val bitmap: Bitmap = imageBitmap.asAndroidBitmap()

        detectBarcodes(
            bitmap = bitmap,
            sdk = sdk,
            barcodeFormats = barcodeFormats,
            acceptedDocumentFormats = acceptedDocumentFormats
        )
    }
}
