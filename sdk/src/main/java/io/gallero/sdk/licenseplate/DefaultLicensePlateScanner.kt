/*
 * Wraps a native license plate scanner. Construction looks up the OCR data directory through the
 * blob manager and gives its path to the native scanner. Assigning any of the four settings sends
 * a complete new configuration to the native scanner. The initial values declared here are only
 * sent once some setter runs. Each scan passes the NV21 frame to the native scanner and copies any
 * native result into a LicensePlateScanResult.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Rect
import io.gallero.licenseplate.NativeLicensePlateScanStrategy
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.IOException

/**
 * The license plate scanner. The class is stateful!
 * It is able to accumulate several subsequently detected/recognised data pieces to perform
 * a more accurate and robust recognition.
 *
 */
class DefaultLicensePlateScanner(blobManager: BlobManager) : LicensePlateScanner {

    /**
     * The underlying native scanner that does the actual recognition.
     */
    private val scanner: NativeLicensePlateScanner

    /**
     * The field is stored before updateConfiguration runs, so the configuration it builds already
     * holds the new value.
     */
    override var minimumNumberOfRequiredFramesWithEqualScanResult: Int = 2
        set(value) {
            field = value
            updateConfiguration()
        }

    override var maximumNumberOfAccumulatedFrames: Int = 3
        set(value) {
            field = value
            updateConfiguration()
        }


    override var shouldProvideCroppedImage: Boolean = true
        set(value) {
            field = value
            updateConfiguration()
        }

    override var scanStrategy: LicensePlateScanStrategy = LicensePlateScanStrategy.LicensePlateML
        set(value) {
            field = value
            updateConfiguration()
        }

    /**
     * The scanner must be assigned here because it is a val. An IOException from the directory
     * lookup becomes an OcrBlobRuntimeException with a fixed message.
     */
    init {
        val tessDataPath: String = try {
            blobManager.getOcrBlobsDirectory().path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }
        scanner = NativeLicensePlateScanner(tessDataPath)
    }

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
    ): LicensePlateScanResult? {
        // A null finderRect is passed to the native scanner unchanged.
        val licensePlateScanResult = scanner.scanNv21(nv21, width, height, orientation, finderRect)
        // A null native result means this frame produced no result yet, and the caller receives
        // null.
        return if (licensePlateScanResult!=null)
            LicensePlateScanResult(
                licensePlateScanResult.countryCode,
                licensePlateScanResult.licensePlate,
                licensePlateScanResult.rawString,
                licensePlateScanResult.confidenceValue,
                licensePlateScanResult.validationSuccessful,
                licensePlateScanResult.croppedImage
            )
        else null
    }

    /**
     * Discards the frames the native scanner has accumulated so far.
     */
    override fun cleanRecognitionQueue() = scanner.cleanRecognitionQueue()

    /**
     * Called every time a setting of the scanner is changed;
     * syncs the native scanner with the applied changes.
     */
    private fun updateConfiguration() {
        // Every field is read again here, so changing one setting resends the other three
        // unchanged.
        scanner.configuration = NativeLicensePlateScannerConfig(
            minimumNumberOfRequiredFramesWithEqualScanResult,
            maximumNumberOfAccumulatedFrames,
            scanStrategy.toNativeStrategy().nativeId,
            shouldProvideCroppedImage
        )
    }

    /**
     * This when is exhaustive, so each new LicensePlateScanStrategy value needs its own branch
     * here.
     */
    private fun LicensePlateScanStrategy.toNativeStrategy(): NativeLicensePlateScanStrategy {
        return when (this) {
            LicensePlateScanStrategy.LicensePlateML -> NativeLicensePlateScanStrategy.LicensePlateML
            LicensePlateScanStrategy.LicensePlateClassic -> NativeLicensePlateScanStrategy.LicensePlateClassic
        }
    }
}
