package io.gallero.sdk.ocr

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

/**
 * OCR engine backed by a native implementation.
 * Recognizes text on an image and returns it as a [Page].
 *
 * Usage:
 * ```kt
 * when (val res = GalleroSdkOcrEngine.create()) {
 *     is Result.Failure -> // handle error
 *     is Result.Success -> {
 *          val engine = res.value
 *
 *          // ocr
 *          val page = engine.run(image)
 *      }
 * }
 * ```
 * */
class GalleroSdkOcrEngine private constructor() : SelfDisposable(), OcrEngine {
    companion object {
        /**
         * Create and initialize a new instance.
         * */
        @JvmStatic
        fun create(): Result<GalleroSdkOcrEngine> {
            val engine = GalleroSdkOcrEngine()

            val initializationResult = engine.init()
            if (initializationResult is Result.Failure) {
                // The failure goes straight back to the caller; no engine is handed out without a
                // successful init.
                return initializationResult
            }

            // The disposing timer starts only after initialization succeeds, so a failed init
            // never schedules disposal.
            engine.startDisposingTimer()

            return Result.Success(engine)
        }
    }

    /**
     * Native entry: initialize the engine.
     * */
    private external fun initNative(): Result<Unit>

    /**
     * Native entry: dispose of the actual native instance.
     * */
    override external fun disposeNative()

    /**
     * Native entry: run OCR on the image.
     * */
    private external fun runNative(
        image: ImageRef,
    ): Result<Page>

    /**
     * Initialize the engine.
     * */
    override fun init(): Result<Unit> {
        return initNative()
    }

    /**
     * Calls on one engine run one at a time, so the native instance never sees concurrent runs.
     */
    @Synchronized
    override fun run(
        image: ImageRef,
    ): Result<Page> = runDisposing {
        // The label returns from the lambda, not from run.
        return@runDisposing runNative(
            image,
        )
    }
}
