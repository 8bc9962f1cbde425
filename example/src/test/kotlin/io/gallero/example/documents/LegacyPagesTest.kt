/*
 * Covers the legacy page pipeline. PageFileStorage stores a page with its original and derived
 * images, PageProcessor filters, rotates and crops a stored page, and the draft storage moves a
 * draft into final page storage. Every test shares the processor stack built in the fields, over a
 * 320x240 photo containing an axis-aligned 200x150 white sheet. Expected polygons and image sizes
 * follow from that geometry.
 */
package io.gallero.example.documents

import android.graphics.Color
import android.graphics.PointF
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.imageprocessing.GrayscaleFilter
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.InternalPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.InternalDraftPageStorage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LegacyPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val io = DefaultFileIOProcessor(app)
    private val scanner = GalleroSdkDocumentScanner.create()
    private val settings = PageStorageSettings.Builder().build()
    private val storage = InternalPageStorage(app, settings)
    private val files = PageFileStorage(PageStorageProcessor(scanner, storage, settings, io), storage, io)
    /**
     * Uses the same io and file storage as the test, so each edit writes to the storage the
     * assertions read from.
     */
    private val processor = PageProcessor(io, files, scanner)

    /**
     * Sheet corners in pixels, spanning x 60..260 and y 40..190.
     */
    private val sheet = listOf(PointF(60f, 40f), PointF(260f, 40f), PointF(260f, 190f), PointF(60f, 190f))
    private val photo = paperOnDesk(320, 240, sheet)

    @Test
    fun pageFromABitmapIsStoredWithTheDetectedDocument() {
        val page = files.add(photo, PageStorageProcessor.Configuration(createDocument = true))
        assertEquals(DocumentDetectionStatus.OK, page.detectionStatus)
        // The stored polygon is normalised by width-1 and height-1: 60/319 is about 0.188 and
        // 190/239 about 0.795.
        assertEquals(60f / 319, page.polygon[0].x, 0.01f)
        assertEquals(190f / 239, page.polygon[2].y, 0.01f)
        val document = files.getImage(page.pageId, PageFileType.DOCUMENT)!!
        // The sheet spans 201 pixel columns inclusive (60 to 260), within a tolerance of 2.
        assertEquals(201, document.width, 2)
        // (100, 75) lies inside the cropped sheet, so it must be near white.
        assertTrue(luma(document.getPixel(100, 75)) > 240)
        // The original keeps the full 320-pixel width of the photo.
        assertEquals(320, files.getImage(page.pageId, PageFileType.ORIGINAL)!!.width)
        assertTrue(page.pageId in files.getStoredPages())
        // remove reports true, and the page then disappears from getStoredPages.
        assertTrue(files.remove(page.pageId))
        assertFalse(page.pageId in files.getStoredPages())
    }

    @Test
    fun pageProcessorFiltersRotatesAndCrops() {
        val page = files.add(photo, PageStorageProcessor.Configuration(createDocument = true))
        val filtered = processor.applyFilter(page, GrayscaleFilter())
        // The returned page lists the applied filter in parametricFilters.
        assertEquals(listOf(GrayscaleFilter()), filtered.parametricFilters)

        // Turns the original a quarter turn, so the 320x240 photo becomes 240 wide.
        processor.rotate(filtered, -1)
        assertEquals(240, files.getImage(page.pageId, PageFileType.ORIGINAL)!!.width)

        val left = listOf(PointF(0f, 0f), PointF(0.5f, 0f), PointF(0.5f, 1f), PointF(0f, 1f))
        // The left half of the now 240x320 original, with no further rotation, gives 120x320.
        processor.cropAndRotate(filtered.copy(polygon = left), 0, left)
        val unfiltered = files.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)!!
        assertEquals(120, unfiltered.width)
        assertEquals(320, unfiltered.height)
        val document = files.getImage(page.pageId, PageFileType.DOCUMENT)!!.getPixel(60, 20)
        // Equal channels show that the grayscale filter is still applied to the document image
        // after it is cropped again.
        assertTrue(Color.red(document) == Color.green(document) && Color.green(document) == Color.blue(document))
    }

    @Test
    fun filteredPageWithADetectedPolygonSurvivesJavaSerialization() {
        val page = processor.applyFilter(files.add(photo, PageStorageProcessor.Configuration(createDocument = true)), GrayscaleFilter())
        // A Java serialization round trip; equality requires the filters and polygon to come back
        // intact.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(page) } }.toByteArray()
        assertEquals(page, ObjectInputStream(bytes.inputStream()).readObject())
    }

    @Test
    fun draftPageThatCannotBeMovedIsNotReportedFinalized() {
        val drafts = InternalDraftPageStorage(app, settings)
        val draftProcessor = DraftPageStorageProcessor(scanner, drafts, storage, settings, io)
        val page = DraftPageFileStorage(draftProcessor, drafts, io).add(photo, PageStorageProcessor.Configuration())
        // A file already sitting in the final page directory blocks the move; parentFile.mkdirs
        // creates that directory first.
        File(storage.getPageDir(page.pageId), "taken").apply { parentFile!!.mkdirs() }.writeText("")
        // The blocked move must surface as IOException rather than as a page reported finalized.
        assertThrows(IOException::class.java) { draftProcessor.finalizeDraftPage(page) }
    }

    /**
     * Integer form with a tolerance, since JUnit's delta overloads take floating types; the
     * message shows the actual value.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Int) = assertTrue("$actual", kotlin.math.abs(expected - actual) <= delta)
}
