// Stand-in for the native libraries of tess-two (README, "Stand-ins"): the Java classes of
// com.googlecode.tesseract.android (TessBaseAPI, PageIterator, ResultIterator) and
// com.googlecode.leptonica.android (Pix, ReadFile) stay as they are; their native functions are
// shadowed here. Images (Pix) are Bitmaps held by handle; recognition is Tesseract through TextReader,
// with confidences 0..100 and boxes [left, top, right, bottom] in pixels, as tess-two gives them.
// Tesseract's PDF renderer (TessPdfRenderer, TessBaseAPI's document members) writes with PDFBox
// (pdf/PdfWriter): each page's image with its recognized words as invisible text, to the base path plus ".pdf".
package io.gallero.stubs.ocr

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.leptonica.android.WriteFile
import com.googlecode.tesseract.android.PageIterator
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.stubs.pdf.PdfWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The images and iterators behind tess-two's native handles. */
object TessHandles {
    private val next = AtomicLong(1)
    val pixes = ConcurrentHashMap<Long, Bitmap>()
    val iterators = ConcurrentHashMap<Long, Iterator>()

    fun newHandle(): Long = next.getAndIncrement()

    fun putPix(bitmap: Bitmap?): Long {
        bitmap ?: return 0L
        return newHandle().also { pixes[it] = bitmap }
    }

    /** A result iterator over one recognized image: one position per page iterator level. */
    class Iterator(private val image: Bitmap, private val language: String) {
        private val texts = ConcurrentHashMap<Int, List<TextReader.Text>>()
        private val positions = IntArray(5)

        fun at(level: Int): TextReader.Text? =
            texts.getOrPut(level) { TextReader.atLevel(image, level, language) }.getOrNull(positions[level])

        fun begin() = positions.fill(0)

        /**
         * Each level's position moves on its own here, so lower levels don't go to the new
         * element's first child as they do in Tesseract's iterator.
         */
        fun next(level: Int): Boolean {
            positions[level]++
            return at(level) != null
        }
    }
}

/** Tesseract's PDF renderers by handle: the path that ".pdf" is added to, and the PDF being written. */
object TessPdfDocuments {
    class Renderer(val outputBase: String) {
        var writer: PdfWriter? = null
    }

    val renderers = ConcurrentHashMap<Long, Renderer>()
}

@Implements(TessPdfRenderer::class)
class ShadowTessPdfRenderer {
    companion object {
        @JvmStatic @Implementation
        fun nativeCreate(api: Long, outputPath: String): Long =
            TessHandles.newHandle().also { TessPdfDocuments.renderers[it] = TessPdfDocuments.Renderer(outputPath) }

        @JvmStatic @Implementation
        fun nativeRecycle(handle: Long) {
            TessPdfDocuments.renderers.remove(handle)
        }
    }
}

@Implements(TessBaseAPI::class)
class ShadowTessBaseAPI {
    private var language = "eng"
    private var image: Bitmap? = null
    private var pageSegMode = TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK

    companion object {
        @JvmStatic @Implementation
        fun nativeClassInit() {
        }
    }

    @Implementation
    fun nativeConstruct(): Long = TessHandles.newHandle()

    /**
     * Every language is accepted without looking at dataPath, whereas Tesseract fails when the
     * language's data is missing; here only init checks the files.
     */
    @Implementation
    fun nativeInit(data: Long, dataPath: String, language: String): Boolean {
        this.language = language
        return true
    }

    @Implementation
    fun nativeInitOem(data: Long, dataPath: String, language: String, mode: Int): Boolean = nativeInit(data, dataPath, language)

    /**
     * The engine's Tesseract takes the directory that holds the language files itself (tess-two's
     * Java checks for a "tessdata" folder under it): it starts when each "+"-joined language has its
     * ".traineddata" there.
     */
    @Implementation
    fun init(datapath: String, language: String, ocrEngineMode: Int): Boolean =
        language.split("+").all { File(datapath, "$it.traineddata").exists() } && nativeInit(0L, datapath, language)

    @Implementation
    fun nativeGetInitLanguagesAsString(data: Long): String = language

    @Implementation
    fun nativeEnd(data: Long) {
        image = null
    }

    @Implementation
    fun nativeClear(data: Long) {
        image = null
    }

    @Implementation
    fun nativeSetImagePix(data: Long, pix: Long) {
        image = TessHandles.pixes[pix]?.copy(Bitmap.Config.ARGB_8888, false)
    }

    /**
     * Every variable is accepted and ignored, unlike Tesseract, which applies it and returns false
     * for a name it doesn't know.
     */
    @Implementation
    fun nativeSetVariable(data: Long, name: String, value: String): Boolean = true

    /**
     * The mode is only stored and read back; recognition here ignores it, while Tesseract segments
     * the page by it.
     */
    @Implementation
    fun nativeGetPageSegMode(data: Long): Int = pageSegMode

    @Implementation
    fun nativeSetPageSegMode(data: Long, mode: Int) {
        pageSegMode = mode
    }

    private fun requireImage(): Bitmap = checkNotNull(image) { "No image is set" }

    @Implementation
    fun nativeGetUTF8Text(data: Long): String = TextReader.text(requireImage(), language)

    @Implementation
    fun nativeMeanConfidence(data: Long): Int =
        TextReader.words(requireImage(), language).map { it.confidence * 100 }.average().takeIf { !it.isNaN() }?.toInt() ?: 0

    @Implementation
    fun nativeWordConfidences(data: Long): IntArray =
        TextReader.words(requireImage(), language).map { (it.confidence * 100).toInt() }.toIntArray()

    /**
     * Gives a new handle to the colour image itself, not the binarized image Tesseract makes.
     */
    @Implementation
    fun nativeGetThresholdedImage(data: Long): Long = TessHandles.putPix(requireImage())

    @Implementation
    fun nativeGetResultIterator(data: Long): Long =
        TessHandles.newHandle().also { TessHandles.iterators[it] = TessHandles.Iterator(requireImage(), language) }

    @Implementation
    fun nativeGetVersion(data: Long): String = "tesseract (stand-in)"

    @Implementation
    fun nativeBeginDocument(renderer: Long, title: String): Boolean {
        val document = TessPdfDocuments.renderers[renderer] ?: return false
        document.writer = PdfWriter.toPath(document.outputBase + ".pdf", PdfConfiguration(pageSize = PageSize.CUSTOM))
        return true
    }

    /**
     * Recognizes [pix], which stays the current image as after Tesseract's page processing, and adds
     * a page showing the image at [imagePath] (the pix itself when there is none) under its words.
     */
    @Implementation
    fun nativeAddPageToDocument(data: Long, pix: Long, imagePath: String, renderer: Long): Boolean {
        val writer = TessPdfDocuments.renderers[renderer]?.writer ?: return false
        nativeSetImagePix(data, pix)
        val recognized = image ?: return false
        val shown = imagePath.takeIf { it.isNotEmpty() }?.let { BitmapFactory.decodeFile(it) } ?: recognized
        val sx = shown.width.toFloat() / recognized.width
        val sy = shown.height.toFloat() / recognized.height
        val words = TextReader.words(recognized, language).map {
            PdfWriter.Word(it.text, android.graphics.Rect((it.box.left * sx).toInt(), (it.box.top * sy).toInt(),
                (it.box.right * sx).toInt(), (it.box.bottom * sy).toInt()))
        }
        writer.addPage(shown, false, words)
        return true
    }

    @Implementation
    fun nativeEndDocument(renderer: Long): Boolean {
        val document = TessPdfDocuments.renderers[renderer] ?: return false
        val writer = document.writer ?: return false
        document.writer = null
        writer.end()
        return true
    }

    /**
     * Does nothing, whereas Tesseract cancels a recognition in progress.
     */
    @Implementation
    fun nativeStop(data: Long) {
    }
}

@Implements(PageIterator::class)
class ShadowPageIterator {
    companion object {
        private fun iterator(handle: Long) = checkNotNull(TessHandles.iterators[handle]) { "The iterator is deleted" }

        @JvmStatic @Implementation
        fun nativeBegin(handle: Long) = iterator(handle).begin()

        @JvmStatic @Implementation
        fun nativeNext(handle: Long, level: Int): Boolean = iterator(handle).next(level)

        @JvmStatic @Implementation
        fun nativeBoundingBox(handle: Long, level: Int): IntArray =
            iterator(handle).at(level)?.box?.let { intArrayOf(it.left, it.top, it.right, it.bottom) } ?: IntArray(4)
    }
}

@Implements(ResultIterator::class)
class ShadowResultIterator {
    companion object {
        @JvmStatic @Implementation
        fun nativeGetUTF8Text(handle: Long, level: Int): String? = TessHandles.iterators[handle]?.at(level)?.text

        @JvmStatic @Implementation
        fun nativeConfidence(handle: Long, level: Int): Float = (TessHandles.iterators[handle]?.at(level)?.confidence ?: 0f) * 100

        @JvmStatic @Implementation
        fun nativeDelete(handle: Long) {
            TessHandles.iterators.remove(handle)
        }
    }
}

@Implements(Pix::class)
class ShadowPix {
    companion object {
        private fun pix(handle: Long) = checkNotNull(TessHandles.pixes[handle]) { "The image is recycled" }

        /**
         * The depth is ignored: the image is always 32-bit and white, whereas Leptonica's
         * pixCreate makes a zero-filled image of the given depth.
         */
        @JvmStatic @Implementation
        fun nativeCreatePix(width: Int, height: Int, depth: Int): Long =
            TessHandles.putPix(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })

        @JvmStatic @Implementation
        fun nativeGetData(handle: Long): ByteArray =
            ByteArrayOutputStream().also { pix(handle).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

        @JvmStatic @Implementation
        fun nativeClone(handle: Long): Long = TessHandles.putPix(pix(handle))

        @JvmStatic @Implementation
        fun nativeCopy(handle: Long): Long = TessHandles.putPix(pix(handle).copy(Bitmap.Config.ARGB_8888, true))

        @JvmStatic @Implementation
        fun nativeDestroy(handle: Long) {
            TessHandles.pixes.remove(handle)
        }

        /**
         * Always 1 while the handle is held, because each clone gets a handle of its own;
         * Leptonica counts every clone of a pix.
         */
        @JvmStatic @Implementation
        fun nativeGetRefCount(handle: Long): Int = if (TessHandles.pixes.containsKey(handle)) 1 else 0

        @JvmStatic @Implementation
        fun nativeGetDimensions(handle: Long, dimensions: IntArray): Boolean {
            val image = pix(handle)
            dimensions[0] = image.width
            dimensions[1] = image.height
            dimensions[2] = 32
            return true
        }

        @JvmStatic @Implementation
        fun nativeGetWidth(handle: Long): Int = pix(handle).width

        @JvmStatic @Implementation
        fun nativeGetHeight(handle: Long): Int = pix(handle).height

        /**
         * Always 32, whatever image was made or read, unlike Leptonica, which reports the pix's
         * real depth.
         */
        @JvmStatic @Implementation
        fun nativeGetDepth(handle: Long): Int = 32

        @JvmStatic @Implementation
        fun nativeGetSpp(handle: Long): Int = 4

        @JvmStatic @Implementation
        fun nativeGetPixel(handle: Long, x: Int, y: Int): Int = pix(handle).getPixel(x, y)

        @JvmStatic @Implementation
        fun nativeSetPixel(handle: Long, x: Int, y: Int, color: Int) = pix(handle).setPixel(x, y, color)
    }
}

@Implements(ReadFile::class)
class ShadowReadFile {
    companion object {
        @JvmStatic @Implementation
        fun nativeReadBitmap(bitmap: Bitmap): Long = TessHandles.putPix(bitmap.copy(Bitmap.Config.ARGB_8888, true))

        @JvmStatic @Implementation
        fun nativeReadMem(bytes: ByteArray, length: Int): Long =
            TessHandles.putPix(BitmapFactory.decodeByteArray(bytes, 0, length)?.copy(Bitmap.Config.ARGB_8888, true))

        @JvmStatic @Implementation
        fun nativeReadFile(path: String): Long =
            File(path).readBytes().let { TessHandles.putPix(BitmapFactory.decodeByteArray(it, 0, it.size)?.copy(Bitmap.Config.ARGB_8888, true)) }
    }
}

@Implements(WriteFile::class)
class ShadowWriteFile {
    companion object {
        /** Saves the image in the format its file name tells (JPEG for .jpg/.jpeg, else PNG). */
        @JvmStatic @Implementation
        fun nativeWriteImpliedFormat(handle: Long, path: String): Boolean {
            val image = TessHandles.pixes[handle] ?: return false
            val jpeg = path.endsWith(".jpg", true) || path.endsWith(".jpeg", true)
            return File(path).outputStream().use {
                image.compress(if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 95, it)
            }
        }
    }
}
