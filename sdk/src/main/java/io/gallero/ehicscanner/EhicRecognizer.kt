/*
 * Wraps a native recognizer for European health insurance cards, which it reaches through a Long
 * handle held in nativeImplPtr. init creates the native instance through ctor, which also pushes
 * the current configuration into it, and disposeNative releases that instance through dtor. Every
 * public call goes through runNative, which hands the handle to one external function inside
 * runDisposing and returns that function's result. Assigning configuration stores it here and
 * forwards it to the native side, so later recognitions use it.
 */
package io.gallero.ehicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

/**
 * @see [EuropeanHealthInsuranceCardRecognizerConfiguration]
 */
class EhicRecognizer : SelfDisposable() {

    /**
     * Read by ctor when the native instance is created, so a configuration assigned before that is
     * applied at creation as well.
     */
    var configuration: EuropeanHealthInsuranceCardRecognizerConfiguration = EuropeanHealthInsuranceCardRecognizerConfiguration()
        set(value) {
            field = value.clone_2()
            // Pushes the new configuration to the existing native instance right away; without
            // this only an instance created later through ctor would see it.
            runNative {
                setConfig(it, value)
            }
        }

    /**
     * Declared nullable although the native call's return type is not. Callers get whatever
     * runNative yields.
     */
    fun detectAndRecognizeFromNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        return runNative {
            detectAndRecognize(it, nv21, width, height, orientation)
        }
    }

    fun detectAndRecognizeInAreaFromNV21(nv21: ByteArray, width: Int, height: Int, areaRect: Rect, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        return runNative {
            // The Rect is passed as origin plus size, so Rect(10, 20, 110, 70) becomes areaX 10,
            // areaY 20, areaWidth 100, areaHeight 50.
            detectAndRecognizeInArea(it, nv21, width, height, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), orientation)
        }
    }

    fun detectAndRecognizeFromJPEG(jpeg: ByteArray, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        return runNative {
            detectAndRecognizeJPEG(it, jpeg, orientation)
        }
    }

    fun detectAndRecognizeFromBitmap(image: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        return runNative {
            detectAndRecognizeBitmap(it, image, orientation)
        }
    }

    /**
     * Calls the native cleanCache on the current instance and leaves the configuration property as
     * it is.
     */
    fun clear() = runNative {
        cleanCache(it)
    }

    private external fun dtor(nativeImplPtr: Long)

    override fun init(): Result<Unit> = Result.Success.UNIT.also { nativeImplPtr = ctor() }

    override fun disposeNative() = dtor(nativeImplPtr)

    /**
     * Wraps the body's value in Result.Success so that runDisposing can run it, then unwraps the
     * outcome with getOrThrow.
     */
    private fun <T> runNative(body: (Long) -> T): T = runDisposing { Result.Success(body(nativeImplPtr)) }.getOrThrow()

    // Creates the native instance and applies the current configuration to it
    private fun ctor(): Long {
        return ctorNative().also {
            setConfig(it, configuration)
        }
    }

    private external fun ctorNative(): Long
    private external fun detectAndRecognize(p: Long, nv21: ByteArray, nv21Width: Int, nv21Height: Int, imageOrientation: Int): EuropeanHealthInsuranceCardRecognitionResult
    private external fun detectAndRecognizeInArea(p: Long, nv21: ByteArray, nv21Width: Int, nv21Height: Int, areaX: Int, areaY: Int, areaWidth: Int, areaHeight: Int, imageOrientation: Int): EuropeanHealthInsuranceCardRecognitionResult
    private external fun detectAndRecognizeJPEG(p: Long, jpeg: ByteArray, imageOrientation: Int): EuropeanHealthInsuranceCardRecognitionResult
    private external fun detectAndRecognizeBitmap(p: Long, image: Bitmap, imageOrientation: Int): EuropeanHealthInsuranceCardRecognitionResult
    private external fun setConfig(p: Long, config: EuropeanHealthInsuranceCardRecognizerConfiguration)
    private external fun cleanCache(p: Long)

}
