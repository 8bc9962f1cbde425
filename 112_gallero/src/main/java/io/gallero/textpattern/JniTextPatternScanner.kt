/*
 * Wraps a native text-pattern scanner in Kotlin calls. The base class gets the native pointer from
 * ctor, sends the stored configuration through configureNative, and frees the pointer with dtor.
 * Each public method passes that pointer to a JNI call inside runDisposing.
 */
package io.gallero.textpattern

import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult

class JniTextPatternScanner : SelfDisposable(){



    // Copy of the last configuration, applied again whenever the native scanner is created
    @JvmField
    var configuration : TextPatternScannerConfiguration = TextPatternScannerConfiguration()



    private external fun nativeCtor() : Long

    private external fun jniScan(scannerPtr:Long, nv21 : ByteArray, width : Int, height : Int, orientation : Int, finderRect : Rect?) : TextPatternScannerResult?

    private external fun jniSetConfiguration(scannerPtr:Long, config : TextPatternScannerConfiguration)

    private external fun jniCleanRecognitionQueue(scannerPtr: Long)

    override fun ctor() = nativeCtor()

    override fun configureNative(nativeImplPtr: Long) { jniSetConfiguration(nativeImplPtr, configuration) }

    external override fun dtor(nativeImplPtr: Long)



    /**
     * Orientation defaults to 0 and areaRect to null, and both go unchanged to the native scan.
     */
    fun scan(nv21 : ByteArray,
             width : Int,
             height : Int,
             orientation: Int = 0,
             areaRect: Rect? = null) : TextPatternScannerResult?
    = runDisposing {
        jniScan(it, nv21, width, height, orientation, areaRect)
    }


    fun cleanRecognitionQueue() {
        runDisposing { jniCleanRecognitionQueue(it) }
    }



    fun setConfiguration(config : TextPatternScannerConfiguration) {
        // A clone, not the caller's object, is kept so that it can be reapplied to a newly created
        // native scanner.
        configuration = config.clone()
        runDisposing { jniSetConfiguration(it, config) }
    }


}
