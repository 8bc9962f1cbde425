package io.gallero.sdk.ocr.pdf

import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.WriteFile
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer
import java.io.File
import java.util.WeakHashMap

/*
 * The members of Tesseract's PDF renderer that TesseractGenerationIteratorImpl calls and tess-two
 * 9.1.0 lacks, over tess-two's file-based members: a renderer without an output path writes to a
 * temporary file whose bytes getOutputBuffer hands back; a page whose image to embed is a Pix has
 * that image written to a temporary PNG first.
 */

private val outputBases = WeakHashMap<TessPdfRenderer, File>()

/** A renderer whose PDF is read back with [getOutputBuffer] once the document has ended. */
fun TessPdfRenderer(baseApi: TessBaseAPI): TessPdfRenderer {
    val base = File.createTempFile("gallero_ocr", "").apply { delete() }
    return TessPdfRenderer(baseApi, base.path).also { synchronized(outputBases) { outputBases[it] = base } }
}

/** The PDF that [renderer] (made without an output path) wrote. */
fun TessBaseAPI.getOutputBuffer(renderer: TessPdfRenderer): ByteArray {
    val base = checkNotNull(synchronized(outputBases) { outputBases.remove(renderer) }) { "The renderer writes to a file" }
    val pdf = File(base.path + ".pdf")
    return pdf.readBytes().also { pdf.delete() }
}

/** Recognizes [imageToProcess] and puts [imageToWrite] on the page. */
fun TessBaseAPI.addPageToDocument(imageToProcess: Pix, imageToWrite: Pix, renderer: TessPdfRenderer): Boolean {
    val image = File.createTempFile("gallero_ocr_page", ".png")
    return try {
        WriteFile.writeImpliedFormat(imageToWrite, image) && addPageToDocument(imageToProcess, image.path, renderer)
    } finally {
        image.delete()
    }
}
