/*
 * Checks that the SDK's own OCR engine reads two drawn lines of text into a page of blocks, lines,
 * words and glyphs, with boxes in the 0..1 range and per-word confidences.
 */
package io.gallero.example.ocr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.GalleroSdkOcrEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OcrEngineTest {
    @Test
    fun engineReadsTextLinesAndWordsWithTheirBoxes() {
        // The two baselines, 100 and 210, are far enough apart for 60 px text that the engine must
        // report two separate lines.
        val image = Bitmap.createBitmap(700, 260, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            val paint = Paint().apply { textSize = 60f; color = Color.BLACK }
            Canvas(this).apply {
                drawText("HELLO WORLD", 40f, 100f, paint)
                drawText("GALLERO SCAN", 40f, 210f, paint)
            }
        }
        val engine = GalleroSdkOcrEngine.create().getOrThrow()
        // use closes the ImageRef once the engine has run on it.
        val page = ImageRef.fromBitmap(image).use { engine.run(it).getOrThrow() }

        // The page text joins the line texts with a newline.
        assertEquals("HELLO WORLD\nGALLERO SCAN", page.text)
        val lines = page.blocks.flatMap { it.lines }
        assertEquals(listOf("HELLO WORLD", "GALLERO SCAN"), lines.map { it.text })
        val words = lines.flatMap { it.words }
        assertEquals(listOf("HELLO", "WORLD", "GALLERO", "SCAN"), words.map { it.text })
        // HELLO has five letters, so the first word has one glyph per letter.
        assertEquals(5, words[0].glyphs.size)
        // boxes in fractions of the image's size: the first word left of the second, the first line above the second
        assertTrue(words[0].roi.maxOf { it.x } < words[1].roi.minOf { it.x })
        assertTrue(lines[0].roi.maxOf { it.y } < lines[1].roi.minOf { it.y })
        assertTrue(words.all { w -> w.roi.all { it.x in 0f..1f && it.y in 0f..1f } })
        assertTrue(words.all { it.confidence > 0.5 })
    }
}
