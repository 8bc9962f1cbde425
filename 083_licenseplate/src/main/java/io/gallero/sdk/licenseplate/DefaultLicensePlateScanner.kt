/*
 * Wraps a native license plate scanner behind the LicensePlateScanner interface. The constructor
 * resolves the OCR trained-data directory from the BlobManager and builds the native scanner with
 * it. Each of the four settings is kept on the Kotlin side, and every setter pushes a fresh native
 * configuration. The constructor itself sends no configuration. scanNv21 forwards a camera frame
 * to the native scanner and copies any native result into a LicensePlateScanResult.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect
import io.gallero.licenseplate.NativeLicensePlateScanStrategy
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.IOException

class DefaultLicensePlateScanner(blobManager: BlobManager) : LicensePlateScanner {

    private val nativeScanner: NativeLicensePlateScanner
    private var minimumFramesWithEqualResult = 2
    private var maximumAccumulatedFrames = 3
    override var shouldProvideCroppedImage = true
        set(value) {
            field = value
            updateConfiguration()
        }

    override var scanStrategy: LicensePlateScanStrategy = LicensePlateScanStrategy.LicensePlateML
        set(value) {
            field = value
            updateConfiguration()
        }

    init {
        val ocrTrainedDataDirectory: String = try {
            blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }
        nativeScanner = NativeLicensePlateScanner(ocrTrainedDataDirectory)
    }

    /**
     * Builds the configuration from all four current values, so changing one setting resends the
     * other three unchanged; argument order is equal-result frames, accumulated frames, native
     * strategy id, cropped-image flag.
     */
    private fun updateConfiguration() {
        val config = NativeLicensePlateScannerConfig(
            minimumFramesWithEqualResult, maximumAccumulatedFrames, scanStrategy.toNativeStrategy().nativeId, shouldProvideCroppedImage
        )

        nativeScanner.setConfiguration(config)
    }

    /**
     * Exhaustive when: a new LicensePlateScanStrategy constant will not compile until it is mapped
     * here.
     */
    private fun LicensePlateScanStrategy.toNativeStrategy(): NativeLicensePlateScanStrategy {
        return when (this) {
            LicensePlateScanStrategy.LicensePlateML -> NativeLicensePlateScanStrategy.LicensePlateML
            LicensePlateScanStrategy.LicensePlateClassic -> NativeLicensePlateScanStrategy.LicensePlateClassic
        }
    }

    override var minimumNumberOfRequiredFramesWithEqualScanResult: Int
        get() = minimumFramesWithEqualResult
        set(value) {
            minimumFramesWithEqualResult = value
            updateConfiguration()
        }

    override var maximumNumberOfAccumulatedFrames: Int
        get() = maximumAccumulatedFrames
        set(value) {
            maximumAccumulatedFrames = value
            updateConfiguration()
        }

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): LicensePlateScanResult? {
        val result = nativeScanner.scanNv21(nv21, width, height, orientation, finderRect)
        // A null native result passes through as null; otherwise each field is copied one to one.
        return if (result != null) LicensePlateScanResult(
            result.countryCode,
            result.licensePlate,
            result.rawString,
            result.confidenceValue,
            result.validationSuccessful,
            result.croppedImage,
        ) else null
    }

    override fun cleanRecognitionQueue() {
        nativeScanner.cleanRecognitionQueue()
    }
}
