package io.gallero.core

/**
 * Wrapper for C++ objects. Contains C++ object's pointer.
 * Closing of Kotlin wrapping object will close C++ object
 */
abstract class ManuallyDisposable : AutoCloseable {

    /**
     * Pointer to C++ implementation
     */
    protected var nativeImplPtr: Long = 0

    /**
     * Free C++ part, should be implemented
     */
    protected abstract fun disposeNative()

    /**
     * Dispose this object. Called automatically in finalize(), but can be called manually, we don't
     * want to wait until GC disposes it
     */
    @Synchronized
    override fun close() {
        // Zero means never created or already freed. Resetting it makes a repeated close,
        // including the one from finalize, a no-op.
        if (nativeImplPtr != 0L) {
            disposeNative()
            nativeImplPtr = 0L
        }
    }

    /**
     * Dispose this wrapper object
     */
    protected fun finalize() {
        close()
    }
}
