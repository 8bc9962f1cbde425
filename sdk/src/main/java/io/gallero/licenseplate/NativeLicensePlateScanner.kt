package io.gallero.licenseplate

import android.graphics.Bitmap
import android.graphics.Rect

/** The engine's scan strategies, by the id the native configuration takes. */
enum class NativeLicensePlateScanStrategy(val nativeId: Int) {
    LicensePlateClassic(0),
    LicensePlateML(1),
}

/** Configuration handed to the native licence plate scanner. */
data class NativeLicensePlateScannerConfig(
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
    val maximumNumberOfAccumulatedFrames: Int,
    val scanStrategy: Int,
    val shouldProvideCroppedImage: Boolean,
)

/** One frame's result from the native licence plate scanner. */
class NativeLicensePlateScanResult(
    val countryCode: String,
    val licensePlate: String,
    val rawString: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean,
    val croppedImage: Bitmap?,
)

/**
 * Entry of the engine's older licence plate scanner over NV21 frames (its native work is the engine's).
 * @param tessDataPath directory of the OCR trained data
 */
class NativeLicensePlateScanner(tessDataPath: String) {
    init {
        ctor(tessDataPath)
    }

    /** Setting it hands the configuration to the native side. */
    var configuration: NativeLicensePlateScannerConfig? = null
        @Synchronized set(value) {
            field = value
            value?.let { setConfigurationNative(it) }
        }

    @Synchronized
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeLicensePlateScanResult? =
        scanNv21Native(nv21, width, height, orientation, finderRect)

    @Synchronized
    fun cleanRecognitionQueue() = cleanRecognitionQueueNative()

    private external fun ctor(tessDataPath: String)
    private external fun setConfigurationNative(configuration: NativeLicensePlateScannerConfig)
    private external fun scanNv21Native(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeLicensePlateScanResult?
    private external fun cleanRecognitionQueueNative()
}
