// Stand-in for the engine's text recognition (README, "Stand-ins"): reads the text of an image with
// Tesseract (Debian's tesseract-ocr and tesseract-ocr-eng) through tess4j. The recognizers' shadows
// build their results from what it reads.
package io.gallero.stubs.ocr

import android.graphics.Bitmap
import android.graphics.Rect
import java.awt.image.BufferedImage
import java.io.File
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel
import net.sourceforge.tess4j.Tesseract

object TextReader {
    /** A recognized word or line: its text, confidence (0..1) and box in image pixels. */
    data class Text(val text: String, val confidence: Float, val box: Rect)

    /** Tesseract's language data, as Debian installs it. */
    val dataPath: String by lazy {
        File("/usr/share/tesseract-ocr").listFiles()?.map { File(it, "tessdata") }
            ?.firstOrNull { File(it, "eng.traineddata").exists() }?.path
            ?: error("Tesseract's English data is missing: install tesseract-ocr-eng")
    }

    private fun tesseract(language: String, characters: String?) = Tesseract().apply {
        setDatapath(dataPath)
        setLanguage(language)
        // only these characters are read, where the text is known to use no others (MRZ, VIN, MICR)
        characters?.let { setVariable("tessedit_char_whitelist", it) }
    }

    fun toBufferedImage(bitmap: Bitmap): BufferedImage {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_RGB).apply {
            setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        }
    }

    /** The text lines of [bitmap], top to bottom. */
    @Synchronized
    fun lines(bitmap: Bitmap, language: String = "eng", characters: String? = null): List<Text> =
        read(bitmap, language, characters, TessPageIteratorLevel.RIL_TEXTLINE)

    /** The words of [bitmap], in reading order. */
    @Synchronized
    fun words(bitmap: Bitmap, language: String = "eng", characters: String? = null): List<Text> =
        read(bitmap, language, characters, TessPageIteratorLevel.RIL_WORD)

    /** The texts of [bitmap] at a Tesseract page iterator [level] (block, paragraph, line, word, symbol). */
    @Synchronized
    fun atLevel(bitmap: Bitmap, level: Int, language: String = "eng"): List<Text> = read(bitmap, language, null, level)

    private fun read(bitmap: Bitmap, language: String, characters: String?, level: Int): List<Text> =
        tesseract(language, characters).getWords(toBufferedImage(bitmap), level)
            .filter { it.text.isNotBlank() }
            .map { word ->
                val b = word.boundingBox
                Text(word.text.trim(), word.confidence / 100f, Rect(b.x, b.y, b.x + b.width, b.y + b.height))
            }

    /** All the text of [bitmap], one line per text line. */
    fun text(bitmap: Bitmap, language: String = "eng", characters: String? = null): String =
        lines(bitmap, language, characters).joinToString("\n") { it.text }
}
