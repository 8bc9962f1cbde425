package io.gallero.sdk.licenseplate

import android.graphics.Rect

/**
 * License Plate scanner.
 * Implementations are stateful and accumulate several subsequently detected/recognised data pieces to perform
 * a more accurate and robust recognition.
 */
interface LicensePlateScanner {
    /**
     * Defines how many scans with equal scan results are needed to provide a valid recognition result.
     *
     * The default value is two. Increasing this number increases the reliability of the result but
     * in turn decreases the responsiveness (speed). Decreasing the number makes the scanner less
     * reliable, but faster.
     *
     * @see maximumNumberOfAccumulatedFrames
     */
    var minimumNumberOfRequiredFramesWithEqualScanResult: Int

    /**
     * Defines the maximum number of frames that shall be accumulated and considered in the
     * multi-frame recognition. Zero value means that the accumulator is turned off and every
     * frame is processed on its own. This yields more responsiveness, but the accuracy will be dropped.
     *
     * The default value is three. Thus the scanner will consider at most three newest frames.
     *
     * The responsiveness doesn't suffer when increasing this value.
     * Last minimumNumberOfRequiredFramesWithEqualScanResult are guaranteed to be in queue, holding
     * some outdated frames also will not affect scanners' speed.
     */
    var maximumNumberOfAccumulatedFrames: Int

    /**
     * Should this scanner provide the cropped image? If true, then the output scan result
     * provides the cropped image inside
     */
    var shouldProvideCroppedImage: Boolean

    /**
     * Scan strategy: do we use the NEW (Machine Learning) or OLD (classic) license plate detection?
     * Default: NEW
     */
    var scanStrategy: LicensePlateScanStrategy

    /**
     * Analyzes NV21-encoded images.
     *
     * @return null if the scanner was not able to accumulate and process an adequately long
     * frame queue required either by minimumNumberOfRequiredFramesWithEqualScanResult or
     * maximumNumberOfAccumulatedFrames values.
     */
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null,
    ): LicensePlateScanResult?


    /** cleans recognition queue */
    fun cleanRecognitionQueue()
}
