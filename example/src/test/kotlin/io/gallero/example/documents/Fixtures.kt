/*
 * Shared builders for the document tests. documentApi wires the document storage, page storage and
 * page file processing into a DocumentApiImpl the same way for every test. paperOnDesk and
 * textPage draw synthetic scenes whose exact geometry and colours the assertions depend on, and
 * luma turns a pixel into one brightness number for threshold checks. Changing a colour, size or
 * line spacing here shifts expected values in the tests that use these helpers.
 */
package io.gallero.example.documents

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import io.gallero.sdk.docprocessing.DocumentApiImpl
import io.gallero.sdk.persistence.document.InternalDocumentStorage
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.DocumentPageStorageImpl
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.security.SapSingleton
import org.robolectric.RuntimeEnvironment

/** The Document API over the app's internal storage, wired as the SDK's module does. */
fun documentApi(fileIOProcessor: FileIOProcessor? = null): Pair<DocumentApiImpl, PageFileStorage> {
    val app: Application = RuntimeEnvironment.getApplication()
    // Runs with the application and null before any storage object is built.
    SapSingleton.initializeSapManager(app, null)
    // Without an argument, files are read and written through the plain DefaultFileIOProcessor; a
    // caller can pass any other processor instead.
    val io = fileIOProcessor ?: DefaultFileIOProcessor(app)
    val settings = PageStorageSettings.Builder().build()
    val documentStorage = InternalDocumentStorage(app)
    val pageStorage = DocumentPageStorageImpl(settings, documentStorage)
    // The processor and the file storage get the same page storage and io, so both work on the
    // same files.
    val pageFileStorage = PageFileStorage(DocumentPageStorageProcessor(pageStorage, settings, io), pageStorage, io)
    // The page file storage is returned alongside the API so a test can reach stored pages
    // directly.
    return DocumentApiImpl(documentStorage, pageFileStorage, io) to pageFileStorage
}

/** A dark image with a light quad (corners in pixels), like a sheet of paper on a desk. */
fun paperOnDesk(width: Int, height: Int, corners: List<PointF>, paper: Int = Color.WHITE): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // A near-black background, so the white paper stands out sharply.
    canvas.drawColor(Color.rgb(30, 30, 35))
    val path = Path().apply {
        moveTo(corners[0].x, corners[0].y)
        // Corners are joined in list order and the path is closed back to the first corner, so the
        // caller's order defines the quad.
        corners.drop(1).forEach { lineTo(it.x, it.y) }
        close()
    }
    // Anti-aliasing is off, so every pixel is either exactly the paper colour or exactly the desk
    // colour, with no blended edge.
    canvas.drawPath(path, Paint().apply { color = paper; style = Paint.Style.FILL; isAntiAlias = false })
    return bitmap
}

/** Black text lines on white. */
fun textPage(width: Int = 600, height: Int = 400): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    val paint = Paint().apply { color = Color.BLACK; textSize = 40f; isAntiAlias = true }
    // One line per 60 pixels of height: the default 400 gives 6 lines at baselines 60 to 360.
    for (line in 0 until height / 60) canvas.drawText("Invoice 2024 total 123.45 EUR", 20f, 60f + line * 60, paint)
    return bitmap
}

/**
 * Integer BT.601 weights in thousandths. White gives 255, pure red (255*299)/1000 = 76, and the
 * fixture desk colour rgb(30,30,35) about 30.
 */
fun luma(color: Int) = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000
