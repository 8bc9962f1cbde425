/*
 * Turns barcode scan results into auto-snap triggers: when the controller is resumed, barcodes
 * were found and more than the capture interval has passed since the last capture, it posts
 * barcodesScanned to the main thread and stamps the capture time.
 */
package io.gallero.sdk.barcode

import android.os.SystemClock
import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler

internal class AutoSnapResultHandler(private val autoSnappingController: BarcodeAutoSnappingController) :
    BarcodeScannerFrameHandler.ResultHandler {

    override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
        autoSnappingController.logger.logMethod()
        if (result is Result.Success) {
            try {
                if (autoSnappingController.isResumed.get() && result.data.barcodes.isNotEmpty() &&
                    SystemClock.elapsedRealtime() - autoSnappingController.lastCapture > autoSnappingController.captureInterval.get()
                ) {
                    // A lastCapture of 0 means no capture time is recorded yet, so the first
                    // qualifying frame only stamps the time; with a 1000 ms interval, a frame 1500
                    // ms later then triggers.
                    if (autoSnappingController.lastCapture != 0L) {
                        scheduleBarcodesScanned()
                    }
                    autoSnappingController.lastCapture = SystemClock.elapsedRealtime()
                }
            } catch (failure: Result.Failure) {
                // failures while handling the result are ignored
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        return false
    }

    fun scheduleBarcodesScanned() {
        autoSnappingController.mainThreadHandler.post {
            autoSnappingController.barcodesScanned()
        }
    }
}
