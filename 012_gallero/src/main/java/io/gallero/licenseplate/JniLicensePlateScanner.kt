/*
 * Wraps a native license plate scanner that reads NV21 camera frames, using the base class to
 * create and destroy the native instance. The native instance is built from the tessdata path.
 * Every call goes through runDisposing, which hands each lambda the native pointer. The Kotlin
 * side keeps the last configuration so configureNative can apply it to the native instance again.
 */
package io.gallero.licenseplate

import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.licenseplate.LicensePlateScannerConfiguration
import io.gallero.sdk.licenseplate.LicensePlateScannerResult

internal class JniLicensePlateScanner(private val tessDataPath: String) : SelfDisposable() {

    private var configuration: LicensePlateScannerConfiguration = LicensePlateScannerConfiguration()

    override fun ctor(): Long {
        return ctor(tessDataPath)
    }

    override fun configureNative(nativeImplPtr: Long) {
        jniSetConfiguration(nativeImplPtr, configuration)
    }

    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        areaRect: Rect? = null
    ): LicensePlateScannerResult? {
        return runDisposing {
            jniScan(it, nv21, width, height, orientation, areaRect)
        }
    }

    fun cleanRecognitionQueue() {
        runDisposing {
            jniCleanRecognitionQueue(it)
        }
    }

    fun setConfiguration(config: LicensePlateScannerConfiguration) {
        // Stores a copy because the configuration's fields are mutable, so later edits to the
        // caller's object do not change what configureNative applies.
        configuration = config.clone()

        runDisposing {
            jniSetConfiguration(it, config)
        }
    }

    private external fun ctor(tessDataPath: String): Long

    private external fun jniSetConfiguration(scannerPtr: Long, config: LicensePlateScannerConfiguration)

    /**
     * finderRect receives scan's areaRect; null is passed through when no area is given.
     */
    private external fun jniScan(
        scannerPtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): LicensePlateScannerResult?

    private external fun jniCleanRecognitionQueue(scannerPtr: Long)

    external override fun dtor(nativeImplPtr: Long)
}
