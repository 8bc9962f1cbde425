/*
 * Wraps a native analyzer whose instance comes from ctor and is released through dtor under
 * SelfDisposable. Each public call runs inside runDisposing, which supplies the native pointer as
 * it to a private external method. Four entry points take NV21, BGR, JPEG or Bitmap input, and
 * each returns a DocumentQualityAnalyzerResult. The analyzer uses whatever configuration was last
 * pushed by the config setter.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable

/**
 * Native document quality analyzer for NV21, BGR, JPEG and bitmap images.
 */
public class JniDocumentQualityAnalyzer : SelfDisposable() {

    /**
     * Configuration of the analyzer, passed on to the native instance when set.
     *
     * Defaults to [DocumentQualityAnalyzerConfiguration.default].
     *
     * @see DocumentQualityAnalyzerConfiguration
     */
    var config: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration.default()
        get() = runDisposing { field }
        set(value) {
            // The Kotlin copy is assigned before the native call, so the getter already returns
            // the new value while setConfig runs.
            field = value
            runDisposing { setConfig(it, value) }
        }

    // pointer
    private external fun ctorNative(): Long

    override fun ctor(): Long = ctorNative()

    override external fun dtor(coreInstancePtr: Long)

    // native virtual
    private external fun setConfig( coreInstancePtr: Long, config: DocumentQualityAnalyzerConfiguration)
    /**
     * Raw frames need explicit width and height, while the JPEG and Bitmap variants pass only
     * orientation.
     */
    private external fun analyzeOnNv21(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult
    private external fun analyzeOnBgr(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult
    private external fun analyzeOnJpeg(coreInstancePtr: Long, jpeg: ByteArray, orientation: Int): DocumentQualityAnalyzerResult
    private external fun analyzeOnBitmap(coreInstancePtr: Long, bitmap: Bitmap, orientation: Int): DocumentQualityAnalyzerResult

    fun analyze(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int
    ): DocumentQualityAnalyzerResult = runDisposing { analyzeOnNv21(it, nv21, width, height, orientation) }

    /**
     * The inner call resolves to the external overload because its first argument is the Long
     * pointer, so it does not recurse.
     */
    fun analyzeOnBgr(
            bgr: ByteArray,
            width: Int,
            height: Int,
            orientation: Int
    ): DocumentQualityAnalyzerResult = runDisposing { analyzeOnBgr(it, bgr, width, height, orientation) }

    fun analyzeOnJpeg(
            jpeg: ByteArray,
            orientation: Int
    ): DocumentQualityAnalyzerResult = runDisposing { analyzeOnJpeg(it, jpeg, orientation) }

    fun analyzeOnBitmap(
            bitmap: Bitmap,
            orientation: Int
    ): DocumentQualityAnalyzerResult = runDisposing { analyzeOnBitmap(it, bitmap, orientation) }
}
