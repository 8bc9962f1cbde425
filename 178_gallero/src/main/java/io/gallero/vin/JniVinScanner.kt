package io.gallero.vin

import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.vin.VinScannerConfiguration
import io.gallero.sdk.vin.VinScannerResult

class JniVinScanner(
    configuration: VinScannerConfiguration
) : SelfDisposable() {

    /**
     * Internal copy of the configuration the native instance is created with,
     * so later changes to the caller's object do not affect it.
     */
    @JvmField
    var configuration: VinScannerConfiguration = configuration.clone()

    external fun ctor(
        configuration: VinScannerConfiguration
    ): Long

    override external fun dtor(nativeImplPtr: Long)

    /**
     * Builds the native instance from the cloned configuration, so later edits to the caller's
     * object are not seen.
     */
    override fun ctor() = ctor(configuration)

    private external fun jniScan(
        nativeImplPtr: Long,
        nv21: ByteArray, width: Int, height: Int,
        orientation: Int,
        finderRect: Rect?
    ): VinScannerResult?

    fun scan(
        nv21: ByteArray, width: Int, height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null
    ): VinScannerResult? {
        // The handle passed as it becomes nativeImplPtr; a null result from jniScan is returned
        // unchanged.
        return runDisposing {
            jniScan(
                it, nv21, width, height, orientation, finderRect
            )
        }
    }

}
