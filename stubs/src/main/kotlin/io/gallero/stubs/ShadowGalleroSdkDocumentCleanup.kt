// Stand-in for the native half of io.gallero.sdk.imageprocessing.GalleroSdkDocumentCleanup (README,
// "Stand-ins"): erases the masked area to the paper colour (keeping dark text when asked), with
// undo, redo and reset over a bounded history, in plain Kotlin.
package io.gallero.stubs

import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanupConfiguration
import io.gallero.sdk.imageprocessing.DocumentCleanupResult
import io.gallero.sdk.imageprocessing.DocumentCleanupStatus
import io.gallero.sdk.imageprocessing.GalleroSdkDocumentCleanup
import io.gallero.stubs.image.Pixels
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GalleroSdkDocumentCleanup::class)
class ShadowGalleroSdkDocumentCleanup {
    private lateinit var original: Bitmap
    private var configuration = DocumentCleanupConfiguration()
    private val undoStack = ArrayDeque<Bitmap>()
    private val redoStack = ArrayDeque<Bitmap>()
    private lateinit var current: Bitmap

    @Implementation
    protected fun initNative(image: ImageRef, configuration: DocumentCleanupConfiguration): Result<Unit> {
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        current = original
        this.configuration = configuration.clone()
        undoStack.clear()
        redoStack.clear()
        return Result.Success.UNIT
    }

    @Implementation
    protected fun disposeNative() = Unit

    /**
     * Erases the pixels where [mask] is bright, or opaque when the mask has transparent pixels (an A8 mask, which the
     * image pool keeps as ARGB with alpha only); the mask is scaled to the image's size.
     */
    @Implementation
    protected fun runNative(mask: ImageRef): Result<DocumentCleanupResult> {
        val maskBitmap = ImagePool.get(mask.uniqueId) ?: return Result.InvalidImageRefError("The mask is released")
        val w = current.width
        val h = current.height
        val scaled = Pixels.argb(Bitmap.createScaledBitmap(maskBitmap, w, h, false))
        val m = if (scaled.any { Color.alpha(it) < 255 }) IntArray(scaled.size) { Color.alpha(scaled[it]) }
        else IntArray(scaled.size) { Pixels.luma(scaled[it]) }
        var left = w; var top = h; var right = -1; var bottom = -1
        for (i in m.indices) if (m[i] > 127) {
            val x = i % w; val y = i / w
            left = minOf(left, x); right = maxOf(right, x); top = minOf(top, y); bottom = maxOf(bottom, y)
        }
        if (right < 0) return Result.Success(DocumentCleanupResult(DocumentCleanupStatus.OK, ShadowImageRef.refOf(current)))
        if ((right - left + 1) * (bottom - top + 1) > configuration.maxMaskBoundingBoxArea) {
            return Result.Success(DocumentCleanupResult(DocumentCleanupStatus.ERROR_MASK_TOO_LARGE, ShadowImageRef.refOf(current)))
        }
        val pixels = Pixels.argb(current)
        val gray = IntArray(pixels.size) { Pixels.luma(pixels[it]) }
        val textThreshold = Pixels.otsuThreshold(gray)
        val paper = paperColour(pixels, m)
        for (i in pixels.indices) {
            if (m[i] <= 127) continue
            if (configuration.keepText && gray[i] <= textThreshold && gray[i] < Pixels.luma(paper) - 40) continue
            pixels[i] = paper
        }
        push(Pixels.bitmap(pixels, w, h))
        return Result.Success(DocumentCleanupResult(DocumentCleanupStatus.OK, ShadowImageRef.refOf(current)))
    }

    /** The median colour of the unmasked pixels. */
    private fun paperColour(pixels: IntArray, mask: IntArray): Int {
        val outside = pixels.indices.filter { mask[it] <= 127 }.map { pixels[it] }
        if (outside.isEmpty()) return Color.WHITE
        fun median(channel: (Int) -> Int) = outside.map(channel).sorted()[outside.size / 2]
        return Color.rgb(median(Color::red), median(Color::green), median(Color::blue))
    }

    private fun push(next: Bitmap) {
        undoStack.addLast(current)
        while (undoStack.size > configuration.maxUndoRedoStackSize.coerceAtLeast(0)) undoStack.removeFirst()
        redoStack.clear()
        current = next
    }

    @Implementation
    protected fun undoNative(): Result<ImageRef> {
        val previous = undoStack.removeLastOrNull() ?: return Result.IllegalStateError("Nothing to undo")
        redoStack.addLast(current)
        current = previous
        return Result.Success(ShadowImageRef.refOf(current))
    }

    @Implementation
    protected fun redoNative(): Result<ImageRef> {
        val next = redoStack.removeLastOrNull() ?: return Result.IllegalStateError("Nothing to redo")
        undoStack.addLast(current)
        current = next
        return Result.Success(ShadowImageRef.refOf(current))
    }

    /** Back to the image the cleanup started with; the history is dropped. */
    @Implementation
    protected fun resetNative(): Result<ImageRef> {
        undoStack.clear()
        redoStack.clear()
        current = original
        return Result.Success(ShadowImageRef.refOf(current))
    }

    @Implementation
    protected fun canUndoNative(): Boolean = undoStack.isNotEmpty()

    @Implementation
    protected fun canRedoNative(): Boolean = redoStack.isNotEmpty()
}
