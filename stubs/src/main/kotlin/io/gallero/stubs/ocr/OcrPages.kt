// Part of the OCR stand-in (README, "Stand-ins"): turns what Tesseract reads from an image into the
// engine's result tree, io.gallero.sdk.ocr.Page -> Block -> Line -> Word -> Glyph, each with its
// text, confidence (0..1) and box (four corners, as fractions of the image's width and height, as
// the Tesseract back end of 097 gives them).
package io.gallero.stubs.ocr

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import io.gallero.sdk.ocr.Block
import io.gallero.sdk.ocr.Glyph
import io.gallero.sdk.ocr.Line
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.Word
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel

object OcrPages {
    private fun roi(box: Rect, width: Int, height: Int): List<PointF> {
        val l = box.left.toFloat() / width
        val t = box.top.toFloat() / height
        val r = box.right.toFloat() / width
        val b = box.bottom.toFloat() / height
        return listOf(PointF(l, t), PointF(r, t), PointF(r, b), PointF(l, b))
    }

    /** The children whose centre lies in [parent]; each child goes to the first parent holding it. */
    private fun <T> inside(parent: Rect, children: List<TextReader.Text>, taken: MutableSet<Int>,
                           make: (TextReader.Text) -> T): List<T> =
        children.withIndex().filter { (i, c) ->
            i !in taken && parent.contains(c.box.centerX(), c.box.centerY())
        }.map { (i, c) -> taken += i; make(c) }

    /** Reads [bitmap] and builds the page tree. */
    fun read(bitmap: Bitmap): Page {
        fun roi(box: Rect) = roi(box, bitmap.width, bitmap.height)
        val blocks = TextReader.atLevel(bitmap, TessPageIteratorLevel.RIL_BLOCK)
        val lines = TextReader.lines(bitmap)
        val words = TextReader.words(bitmap)
        val symbols = TextReader.atLevel(bitmap, TessPageIteratorLevel.RIL_SYMBOL)
        val takenLines = mutableSetOf<Int>()
        val takenWords = mutableSetOf<Int>()
        val takenSymbols = mutableSetOf<Int>()
        val pageBlocks = blocks.map { block ->
            val blockLines = inside(block.box, lines, takenLines) { line ->
                val lineWords = inside(line.box, words, takenWords) { word ->
                    val glyphs = inside(word.box, symbols, takenSymbols) {
                        Glyph(it.text, it.confidence.toDouble(), roi(it.box))
                    }
                    Word(word.text, word.confidence.toDouble(), roi(word.box), glyphs)
                }
                Line(lineWords.joinToString(" ") { it.text }, line.confidence.toDouble(), roi(line.box), lineWords)
            }
            Block(blockLines.joinToString("\n") { it.text }, block.confidence.toDouble(), roi(block.box), blockLines)
        }
        val confidence = if (words.isEmpty()) 0.0 else words.map { it.confidence.toDouble() }.average()
        return Page(
            pageBlocks.joinToString("\n") { it.text }, confidence,
            roi(Rect(0, 0, bitmap.width, bitmap.height)), pageBlocks,
        )
    }

    /** The words of [page] with their boxes, for a PDF's text layer. */
    fun words(page: Page): List<Word> = page.blocks.flatMap { b -> b.lines.flatMap { it.words } }
}
