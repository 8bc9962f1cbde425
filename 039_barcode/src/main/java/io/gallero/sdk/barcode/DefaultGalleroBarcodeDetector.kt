/*
 * Wraps a core BarcodeScanner so NV21, JPEG, RGBA and Bitmap inputs produce SDK
 * BarcodeScanningResult values. Every detect call first checks the enable flag and the Barcode
 * license. It then passes the core result to buildResult, which filters items by accepted document
 * format and maps them to SDK entities. The current config is shared state: setConfig pushes it
 * into the scanner, and buildResult and isAcceptedFormat read it later. A preview bitmap is built
 * lazily, and only when the config asks to keep the camera frame.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeItem
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.ResultPoint
import io.gallero.sdk.barcode.entity.toSdk
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("unused")
class DefaultGalleroBarcodeDetector : GalleroBarcodeDetector {

    private val logger: Logger = LoggerProvider.getLogger()
    private var config: BarcodeScannerConfig = BarcodeScannerConfig()
    /**
     * Starts true, so a new detector scans until enableBarcodeScan(false) is called; being atomic,
     * it can be toggled and read without extra locking.
     */
    private val barcodeScanEnabled = AtomicBoolean(true)
    /**
     * Kotlin runs property initializers in order, so config is already set to its default when the
     * scanner is built from it here.
     */
    private val scanner = BarcodeScanner(config.toCore())
    private val sapManager: SapManager = SapSingleton.getInstance()

    override fun setConfig(config: BarcodeScannerConfig) {
        // The core scanner gets the converted config before the field changes, which keeps the two
        // in step; buildResult reads the field.
        scanner.config = config.toCore()
        this.config = config
    }

    override fun modifyConfig(mutatingFunc: BarcodeScannerConfigBuilder.() -> Unit) {
        // The builder starts from the current config, so the lambda changes only what it touches;
        // setConfig then updates the scanner as well.
        val configBuilder = BarcodeScannerConfigBuilder(config).apply(mutatingFunc)
        setConfig(configBuilder.build())
    }

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
        this.barcodeScanEnabled.set(barcodeScanEnabled)
    }

    /**
     * A null finder rect selects full-frame detection in the overload below.
     */
    override fun detectFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): BarcodeScanningResult? =
        detectFromNv21(nv21, width, height, frameOrientation, null)

    override fun detectFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        finderRect: Rect?
    ): BarcodeScanningResult? {
        // compareAndSet(false, false) succeeds only when the flag is false, so it acts as a read:
        // a disabled detector returns null before the license or scanner is touched.
        if (barcodeScanEnabled.compareAndSet(false, false)) return null
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) return null
        // A non-null finderRect limits decoding to that area, but the preview is still converted
        // from the whole NV21 buffer.
        return buildResult(
            codeScannerResult = if (finderRect != null) scanner.detectAndDecodeInArea(
                finderRect = finderRect,
                frameBytes = nv21,
                width = width,
                height = height,
                frameOrientation = frameOrientation
            ) else scanner.detectAndDecode(
                frameBytes = nv21,
                width = width,
                height = height,
                frameOrientation = frameOrientation
            ),
            createPreview = { PreviewImageUtil.convertNV21ToBitmap(nv21, width, height, frameOrientation) }
        )
    }

    override fun detectFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScanningResult? {
        if (barcodeScanEnabled.compareAndSet(false, false)) return null
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) return null
        // The preview lambda decodes the JPEG bytes a second time, and only if buildResult asks
        // for a preview.
        return buildResult(
            codeScannerResult = scanner.detectAndDecodeJPEG(
                imageBytes = jpeg,
                frameOrientation = frameOrientation
            ),
            createPreview = { BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) }
        )
    }

    override fun detectFromRgba(
        img: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        if (barcodeScanEnabled.compareAndSet(false, false)) return null
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) return null
        // The preview copies img straight into an ARGB_8888 bitmap, so img needs at least
        // width*height*4 bytes. For example, 1280x720 needs 3,686,400 bytes, or
        // copyPixelsFromBuffer throws.
        return buildResult(
            codeScannerResult = scanner.detectAndDecodeRgba(
                frameBytes = img,
                width = width,
                height = height,
                frameOrientation = frameOrientation
            ),
            createPreview = {
                Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                ).also { bitmap ->
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(img))
                }
            }
        )
    }

    override fun detectFromBitmap(
        bitmap: Bitmap,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        if (barcodeScanEnabled.compareAndSet(false, false)) return null
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) return null
        // The caller's own bitmap reference becomes the preview; no new bitmap is drawn.
        return buildResult(
            codeScannerResult = scanner.detectAndDecodeBitmap(
                input = bitmap,
                frameOrientation = frameOrientation
            ),
            createPreview = { bitmap }
        )
    }

    private fun buildResult(
        codeScannerResult: BarcodeScannerResult?,
        createPreview: () -> Bitmap
    ): BarcodeScanningResult? {
        // A null result or a false success flag ends here with null.
        if (codeScannerResult?.success != true) return null
        // Items whose document format is not accepted are dropped. Each kept item becomes an SDK
        // BarcodeItem: its points are copied to ResultPoint, its type and metadata keys go through
        // toSdk, and geoLocationResult is set to null.
        val codes = codeScannerResult.detectedBarcodes.filter { barcodeItem ->
            isAcceptedFormat(barcodeItem)
        }.map { barcodeItem ->
            io.gallero.sdk.barcode.entity.BarcodeItem(
                text = barcodeItem.rawString,
                bytes = barcodeItem.rawBytes,
                points = barcodeItem.pointsList.map { point ->
                    ResultPoint(point.x, point.y)
                }.toTypedArray(),
                format = barcodeItem.type.toSdk(),
                formattedResult = barcodeItem.formattedResult,
                geoLocationResult = null,
                image = barcodeItem.image,
                metaData = barcodeItem.metadata.mapKeys { it.key.toSdk() }
            )
        }
        // If filtering removes every code, the caller gets null, the same as when nothing is
        // detected.
        if (codes.isEmpty()) return null
        // Check config
        return if (config.saveCameraPreviewFrame) {
            // createPreview runs only on this branch, so no bitmap work is done when
            // saveCameraPreviewFrame is off.
            BarcodeScanningResult(
                barcodes = codes,
                previewFrame = createPreview()
            )
        } else {
            BarcodeScanningResult(
                barcodes = codes
            )
        }
    }

    /**
     * An empty accepted list lets every item through. Otherwise an item passes when any stringId
     * equals its formattedResult document format; a missing formattedResult gives null, which
     * matches only a null stringId.
     */
    private fun isAcceptedFormat(codeScannerResult: BarcodeItem): Boolean {
        if (config.acceptedDocumentFormats.isEmpty()) {
            return true
        }
        config.acceptedDocumentFormats.forEach {
            if (it.stringId == codeScannerResult.formattedResult?.documentFormat) {
                return true
            }
        }
        return false
    }
}
