package io.gallero.sdk.documentscanner

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import kotlin.jvm.JvmStatic

/**
 * Use the [DocumentScanner] API class if you want to detect a document's edges, perform document quality analysis and apply manual cropping.
 * -> If you want to **manually detect document edges on still images** from the gallery or another async workflow, use [DocumentScanner.run()].<br>
 * -> If you want to **manually crop and warp** a document edge of a **still image**, use [DocumentScanner.scan()].<br>
 *
 * >Note<br>
 * The dispose method is called internally.
 */
class DocumentScanner private constructor(private var configuration: DocumentScannerConfiguration) : SelfDisposable(), IDocumentScanner {

    /**
     * The constructor is private, so instances can only be made through createDocumentScanner.
     */
    companion object {
        /**
         * Creates an instance of DocumentScanner.
         * Specify configuration if needed or use the default one.
         */
        @JvmStatic
        fun createDocumentScanner(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration()): Result<DocumentScanner> {
            val scanner = DocumentScanner(configuration)
            // A failed init returns its error, and the new scanner is never handed out.
            return when (val r = scanner.init()) {
                is Result.Unexpected -> r
                else -> {
                    // The timer starts only after init has succeeded.
                    scanner.startDisposingTimer()
                    Result.Success(scanner)
                }
            }
        }
    }

    /**
     * return a deep clone of the internal configuration.
     */
    override fun copyCurrentConfiguration(): DocumentScannerConfiguration = configuration.clone()

    /**
     * Sets a new configuration.
     *
     * @param configuration the configuration to apply
     */
    @Synchronized
    override fun setConfiguration(configuration: DocumentScannerConfiguration): Result<Unit> {
        // Native setup runs first; if it fails, the stored configuration keeps its previous value
        // and the timer is not restarted.
        return when (val r = initNative(configuration)) {
            is Result.Unexpected -> r
            else -> {
                // The result of clone() is stored rather than the caller's instance.
                this.configuration = configuration.clone()
                startDisposingTimer()
                Result.Success.UNIT
            }
        }
    }

    /**
     * Implemented in native code through JNI.
     */
    private external fun initNative(configuration: DocumentScannerConfiguration): Result<Unit>
    /**
     * Uses the stored configuration and does not start the disposing timer itself.
     */
    fun init(): Result<Unit> = initNative(configuration)

    /**
     * Synchronized on this instance, so run, scan, clearResult and setConfiguration never overlap
     * on one scanner.
     */
    @Synchronized
    override fun run(image: ImageRef): Result<DocumentDetectionResult> {
        return runDisposing { runNative(image) }
    }

    private external fun runNative(image: ImageRef): Result<DocumentDetectionResult>

    /**
     * Runs the Document scanning and warping with manually specified corner points.<br>
     * Makes sure the corner points are corresponding to the given image.
     *
     * @param image image to scan.
     * @return result: scanning result object.
     */
    @Synchronized
    override fun scan(image: ImageRef): Result<DocumentScanningResult> {
        return runDisposing { scanNative(image) }
    }

    private external fun scanNative(image: ImageRef): Result<DocumentScanningResult>

    /**
     * Clears the last Document detection results leaving the SDK ready to find and detect edges on the next frame.
     */
    @Synchronized
    override fun clearResult() {
        runDisposingNoFail { clearResultNative() }
    }
    private external fun clearResultNative()

    /**
     * Releases the native scanner.
     */
    override external fun disposeNative()

}
