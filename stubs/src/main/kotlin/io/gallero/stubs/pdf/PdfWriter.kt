// Part of the PDF stand-in (README, "Stand-ins"): writes the engine's PDFs with Apache PDFBox. One
// page per image, placed on the configured page size and direction by the configured fit, stored as
// JPEG at the configured quality (binarized pages as one-bit images); an optional invisible text
// layer holds recognized words over the places where they stand in the image.
package io.gallero.stubs.pdf

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.pdfgeneration.PageDirection
import io.gallero.sdk.pdfgeneration.PageFit
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.stubs.Binarizer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode

class PdfWriter private constructor(
    private val config: PdfConfiguration,
    private val stream: OutputStream?,
    private val path: String?,
) {
    private val document = PDDocument().apply {
        documentInformation.apply {
            author = config.attributes.author
            creator = config.attributes.creator
            title = config.attributes.title
            subject = config.attributes.subject
            keywords = config.attributes.keywords
        }
    }
    private val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)

    /** A word of the text layer: its text and box in image pixels. */
    class Word(val text: String, val box: Rect)

    private fun pageRectangle(imageWidth: Float, imageHeight: Float): PDRectangle {
        val (a, b) = when (config.pageSize) {
            PageSize.LETTER -> 612f to 792f
            PageSize.LEGAL -> 612f to 1008f
            PageSize.A3 -> 842f to 1191f
            PageSize.A4 -> 595f to 842f
            PageSize.A5 -> 420f to 595f
            PageSize.B4 -> 709f to 1001f
            PageSize.B5 -> 499f to 709f
            PageSize.EXECUTIVE -> 522f to 756f
            PageSize.US4x6 -> 288f to 432f
            PageSize.US4x8 -> 288f to 576f
            PageSize.US5x7 -> 360f to 504f
            PageSize.COMM10 -> 297f to 684f
            PageSize.CUSTOM -> return PDRectangle(imageWidth, imageHeight)
        }
        val landscape = when (config.pageDirection) {
            PageDirection.PORTRAIT -> false
            PageDirection.LANDSCAPE -> true
            PageDirection.AUTO -> imageWidth > imageHeight
        }
        return if (landscape) PDRectangle(b, a) else PDRectangle(a, b)
    }

    /** Adds [bitmap] as a page; [words] become the page's invisible text. */
    fun addPage(bitmap: Bitmap, binarize: Boolean, words: List<Word> = emptyList()) {
        val dpi = if (config.dpi > 0) config.dpi else 72
        val imageWidth = bitmap.width * 72f / dpi
        val imageHeight = bitmap.height * 72f / dpi
        val box = pageRectangle(imageWidth, imageHeight)
        val page = PDPage(box)
        document.addPage(page)

        val (drawWidth, drawHeight) = when (config.pageFit) {
            PageFit.FIT_IN -> minOf(box.width / imageWidth, box.height / imageHeight).let { imageWidth * it to imageHeight * it }
            PageFit.FILL_IN -> maxOf(box.width / imageWidth, box.height / imageHeight).let { imageWidth * it to imageHeight * it }
            PageFit.STRETCH -> box.width to box.height
            PageFit.NONE -> imageWidth to imageHeight
        }
        val x0 = (box.width - drawWidth) / 2
        val y0 = (box.height - drawHeight) / 2

        val image = if (binarize) {
            LosslessFactory.createFromImage(document, Binarizer.bilevel(bitmap))
        } else {
            val jpeg = ByteArrayOutputStream().also {
                bitmap.compress(Bitmap.CompressFormat.JPEG, config.jpegQuality.coerceIn(0, 100), it)
            }.toByteArray()
            JPEGFactory.createFromByteArray(document, jpeg)
        }
        PDPageContentStream(document, page).use { content ->
            content.drawImage(image, x0, y0, drawWidth, drawHeight)
            val scaleX = drawWidth / bitmap.width
            val scaleY = drawHeight / bitmap.height
            for (word in words) {
                val text = word.text.filter { runCatching { font.encode(it.toString()) }.isSuccess }
                if (text.isBlank()) continue
                val fontSize = (word.box.height() * scaleY).coerceAtLeast(1f)
                val naturalWidth = font.getStringWidth(text) / 1000 * fontSize
                content.beginText()
                content.setRenderingMode(RenderingMode.NEITHER)
                content.setFont(font, fontSize)
                if (naturalWidth > 0) content.setHorizontalScaling(100f * word.box.width() * scaleX / naturalWidth)
                content.newLineAtOffset(x0 + word.box.left * scaleX, y0 + drawHeight - word.box.bottom * scaleY)
                content.showText(text)
                content.endText()
            }
        }
    }

    /** Writes the PDF to its destination; the bytes are returned when it was written to a buffer. */
    fun end(): ByteArray {
        document.use { doc ->
            return when {
                stream != null -> { doc.save(stream); ByteArray(0) }
                path != null -> { doc.save(File(path)); ByteArray(0) }
                else -> ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
            }
        }
    }

    companion object {
        fun toStream(stream: OutputStream, config: PdfConfiguration) = PdfWriter(config, stream, null)

        /** To the file at [path], or to a buffer when [path] is null. */
        fun toPath(path: String?, config: PdfConfiguration) = PdfWriter(config, null, path)
    }
}
