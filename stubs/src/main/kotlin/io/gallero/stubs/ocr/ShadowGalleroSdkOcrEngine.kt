// Stand-in for the native half of io.gallero.sdk.ocr.GalleroSdkOcrEngine (README, "Stand-ins"): the
// engine's text recognition is Tesseract through TextReader; the result is built by OcrPages.
package io.gallero.stubs.ocr

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.GalleroSdkOcrEngine
import io.gallero.sdk.ocr.Page
import io.gallero.stubs.ImagePool
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

@Implements(GalleroSdkOcrEngine::class)
class ShadowGalleroSdkOcrEngine {
    @RealObject
    private lateinit var engine: GalleroSdkOcrEngine

    @Implementation
    fun initNative(): Result<Unit> {
        ReflectionHelpers.setField(engine, "nativeImplPtr", 1L)
        return Result.Success(Unit)
    }

    @Implementation
    fun disposeNative() {
    }

    @Implementation
    fun runNative(image: ImageRef): Result<Page> {
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        return Result.Success(OcrPages.read(bitmap))
    }
}
