package io.gallero.sdk.ocr

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

/** OCR engine implementation. */
class OcrEngine private constructor() : SelfDisposable(), IOcrEngine {

    /**
     * Runs OCR recognition for [image].
     *
     * Returns the recognition result page.
     * @suppress
     */
    @Synchronized override fun run(image: ImageRef) = runDisposing { runNative(image) }

    /**
     * Starts OCR engine initialization.
     * @suppress
     */
    private external fun initNative(): Result<Unit>

    /** Calls initialization. */
    fun init() = initNative()

    /**
     * Recognizes text from the image.
     *
     * @param image The image the text should be recognized from.
     * @return the page describing the recognized text.
     */
    private external fun runNative(image: ImageRef): Result<Page>

    /** Disposes native instance. */
    external fun disposeNative()

    /** Companion providing constructor and static members. */
    companion object {

        /** Creates a new instance of a OCR engine implementation. */
        @JvmStatic
        fun createOcrEngine(): Result<OcrEngine> {
            val engine = OcrEngine()
            val result = engine.init()

            // A failed native init is returned as is, and the engine is dropped before its
            // disposing timer is started.
            if (result is Result.Unexpected) {
                return result
            }

            // The disposing timer is started only after init did not report Unexpected.
            engine.startDisposingTimer()
            return Result.Success(engine)
        }
    }
}
