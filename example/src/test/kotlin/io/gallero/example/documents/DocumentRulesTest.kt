/*
 * Single-rule checks on persistence and analysis classes, each test wiring only the objects it
 * needs. They cover the PageData JSON round trip, preview lookup keyed by filter values, and a
 * page image whose file was deleted underneath it. They also cover legacy page storage when no
 * document can be found and the older quality analyzer on a text page and a blank one.
 * Robolectric's application supplies the storage directories.
 */
package io.gallero.example.documents

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import io.gallero.page.PageData
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.imageprocessing.ContrastFilter
import io.gallero.sdk.imageprocessing.GrayscaleFilter
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.imageprocessing.WhiteBlackPointFilter
import io.gallero.sdk.persistence.document.InternalDocumentStorage
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.page.DocumentPageStorageImpl
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.InternalPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.process.DefaultDocumentQualityAnalyzer
import io.gallero.sdk.process.model.DocumentQualityResult
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentRulesTest {
    @Test
    fun pageDataWithFiltersAndPolygonIsReadBackFromItsJson() {
        // Mixes three filter types and a polygon given in 0..1 coordinates, so the round trip has
        // to preserve each filter's parameters, not only its class.
        val page = PageData(
            uuid = "p1",
            filters = listOf(LegacyFilter(8), GrayscaleFilter(), WhiteBlackPointFilter(0.1, 0.9)),
            polygon = listOf(PointF(0.1f, 0.2f), PointF(0.9f, 0.2f), PointF(0.9f, 0.8f), PointF(0.1f, 0.8f)),
            documentDetectionStatus = DocumentDetectionStatus.OK,
            originalImageURI = "/pages/p1/original.jpg",
        )
        // Goes through toJson, a string and a fresh JSONObject before rebuilding, so nothing can
        // be shared with the original object; equality then requires every field to survive.
        assertEquals(page, PageData(JSONObject(page.toJson().toString())))
    }

    @Test
    fun filtersOfOneClassWithOtherValuesKeepTheirOwnPreviews() {
        val storage = DocumentPageStorageImpl(PageStorageSettings.Builder().build(), InternalDocumentStorage(RuntimeEnvironment.getApplication()))
        // The two ContrastFilter instances differ only in their value. Unequal results mean the
        // preview lookup depends on the filter's parameters and not just on its class.
        assertNotEquals(storage.getFilteredImagePreview("p1", "d1", ContrastFilter(0.2)), storage.getFilteredImagePreview("p1", "d1", ContrastFilter(0.8)))
    }

    @Test
    fun pageImageWhoseFileIsMissingIsAbsent() {
        val document = documentApi().first.createDocument().getOrThrow()
        // A blank 40x30 bitmap is enough here; only the file's presence matters.
        document.addPage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        val page = document.pages.single()
        // The image ref is read twice, before and after the file is deleted. The test requires it
        // to reflect the file on each read rather than a value fixed when the page was added.
        assertNotNull(page.documentImageRef)
        java.io.File(page.documentFileUri.path!!).delete()
        assertNull(page.documentImageRef)
    }

    @Test
    fun legacyPageWithoutADocumentKeepsTheWholeImage() {
        val app = RuntimeEnvironment.getApplication()
        val io = DefaultFileIOProcessor(app)
        val settings = PageStorageSettings.Builder().build()
        val storage = InternalPageStorage(app, settings)
        // Legacy stack: the PageStorageProcessor gets the scanner, storage, settings and io, and
        // PageFileStorage wraps it with the same storage and io.
        val files = PageFileStorage(PageStorageProcessor(GalleroSdkDocumentScanner.create(), storage, settings, io), storage, io)
        // A uniform dark grey frame gives the scanner nothing to detect.
        val desk = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }

        val page = files.add(desk, PageStorageProcessor.Configuration(createDocument = true))
        assertEquals(DocumentDetectionStatus.ERROR_NOTHING_DETECTED, page.detectionStatus)
        // When nothing is detected, the polygon falls back to the whole image as a unit square
        // ordered top-left, top-right, bottom-right, bottom-left. The document image then keeps
        // the full width of 160.
        assertEquals(listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f)), page.polygon)
        assertEquals(160, files.getImage(page.pageId, PageFileType.DOCUMENT)!!.width)
    }

    @Test
    fun olderQualityAnalyzerGradesPagesAndFindsNoDocumentOnABlankOne() {
        val analyzer = DefaultDocumentQualityAnalyzer()
        // The page is textPage's 600x400 text drawing, compressed at quality 95 so the text stays
        // sharp for the analyzer.
        val jpeg = ByteArrayOutputStream().also { textPage().compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        assertNotEquals(DocumentQualityResult.NO_DOCUMENT, analyzer.analyzeInJPEG(jpeg, 600, 400, 90))
        val blank = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // An all-white bitmap has no document in it, while the text page above must get any grade
        // other than NO_DOCUMENT.
        assertEquals(DocumentQualityResult.NO_DOCUMENT, analyzer.analyzeInBitmap(blank, 0))
    }
}
