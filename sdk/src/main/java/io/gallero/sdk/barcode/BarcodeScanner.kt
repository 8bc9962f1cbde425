package io.gallero.sdk.barcode

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

public interface BarcodeScanner {
    public fun copyCurrentConfiguration(): BarcodeScannerConfiguration

    /**
     * Failures are reported inside the Result rather than thrown, and CheckResult flags callers
     * that ignore it.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    public fun setConfiguration(configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()): Result<Unit>

    /**
     * Scans and recognizes barcodes from an image.
     *
     * @param image ImageRef.
     * @return Result containing BarcodeScannerResult from which you can extract the barcodes via [BarcodeScannerResult.barcodes].
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    public fun run(image: ImageRef): Result<BarcodeScannerResult>
    public fun clearFrameAccumulationCache()
}
