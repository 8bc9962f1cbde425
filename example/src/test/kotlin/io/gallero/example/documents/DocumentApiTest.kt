/*
 * Exercises the document API against the app's internal storage under Robolectric. Documents are
 * created, listed, loaded and deleted, and pages are added from a JPEG byte array, a Bitmap and a
 * file Uri, then reloaded. Pages are reordered and removed, and whole documents are cloned and
 * deleted. Every test goes through the shared `api`. documentWithThreePages saves synchronously
 * before returning, so each later load reads persisted JSON and files rather than in-memory state.
 * Most checks compare pixel thresholds or sizes of the stored originals instead of exact bytes,
 * because the JPEG page is stored from lossy data.
 */
package io.gallero.example.documents

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.document.InternalDocumentStorage
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentApiTest {
    /**
     * `.first` keeps the DocumentApiImpl and drops the PageFileStorage that documentApi also
     * returns.
     */
    private val api = documentApi().first

    /**
     * The default 120x80 differs from the 60x90 blue PNG, so a stored original's width alone tells
     * which source it came from.
     */
    private fun image(color: Int, width: Int = 120, height: Int = 80) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Adds a JPEG, a Bitmap and a file Uri. Rendering the page images needs IMAGE_PROCESSING, which
     * the licence refuses (PageEditTest); the original is stored and the page joins the document
     * before that.
     */
    private fun documentWithThreePages(): Document {
        val document = api.createDocument().getOrThrow()
        // Quality 90 JPEG is lossy, so the red page is later checked with a channel threshold
        // rather than exact equality to Color.RED.
        val jpeg = ByteArrayOutputStream().also { image(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // The PNG goes to the cache dir and reaches the document only as a file Uri; its width of
        // 60 is what identifies the third page after reloading.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "blue.png").apply {
            outputStream().use { image(Color.BLUE, 60, 90).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        document.addPage(jpeg)
        document.addPage(image(Color.GREEN))
        document.addPage(Uri.fromFile(file))
        // Without this synchronous save, a following loadDocument could not be relied on to see
        // the three pages; getOrThrow turns a failed save into a test failure.
        document.saveSync().getOrThrow()
        return document
    }

    /**
     * Accepts any strongly green, barely red pixel, so small changes from re-encoding the stored
     * image don't fail the check.
     */
    private fun isGreen(pixel: Int) = Color.green(pixel) > 200 && Color.red(pixel) < 50

    /**
     * Decodes the page's stored original straight from the path of its file Uri. BitmapFactory
     * returns null for a missing or unreadable file, and the caller's getPixel then fails the
     * test.
     */
    private fun originalOf(document: Document, index: Int) = BitmapFactory.decodeFile(document.pages[index].originalFileUri.path)

    @Test
    fun createLoadListDeleteAndDeleteAll() {
        val first = api.createDocument().getOrThrow()
        val second = api.createDocument().getOrThrow()
        // Compared as sets, so the order in which storedDocumentIds lists documents doesn't
        // matter.
        assertEquals(setOf(first.uuid, second.uuid), api.storedDocumentIds().getOrThrow().toSet())
        assertEquals(first.uuid, api.loadDocument(first.uuid).getOrThrow().uuid)
        // An unknown id comes back as a Result.Failure value, not as a thrown exception.
        assertTrue(api.loadDocument("no-such-document") is Result.Failure)

        // Deleting one document must leave the other in place, which the two isDocumentExist
        // checks that follow confirm.
        api.deleteDocument(first.uuid).getOrThrow()
        assertFalse(api.isDocumentExist(first.uuid).getOrThrow())
        assertTrue(api.isDocumentExist(second.uuid).getOrThrow())
        api.deleteAllDocuments().getOrThrow()
        assertTrue(api.storedDocumentIds().getOrThrow().isEmpty())
    }

    @Test
    fun pagesAddedFromJpegBitmapAndUriAreStoredAndLoaded() {
        val document = documentWithThreePages()
        val loaded = api.loadDocument(document.uuid).getOrThrow()
        assertEquals(3, loaded.pageCount)
        // The same page ids in the same order show that page order survives the save and reload.
        assertEquals(document.pageIds(), loaded.pageIds())
        assertTrue(Color.red(originalOf(loaded, 0).getPixel(10, 10)) > 200)
        assertTrue(isGreen(originalOf(loaded, 1).getPixel(10, 10)))
        // Only the width is checked for the Uri page; 60 matches the blue PNG written in
        // documentWithThreePages.
        assertEquals(60, originalOf(loaded, 2).width)
    }

    @Test
    fun settingTheDocumentItsOwnIdKeepsItsFiles() {
        val document = documentWithThreePages()
        // Assigning the document its current id still goes through the uuid setter. The assertion
        // requires that doing so leaves the stored original file on disk.
        document.uuid = document.uuid
        assertTrue(File(api.loadDocument(document.uuid).getOrThrow().pages[0].originalFileUri.path!!).exists())
    }

    @Test
    fun storedPageWithANullPolygonAndCleanupFlagIsLoaded() {
        val document = documentWithThreePages()
        // Reaches the persisted JSON file directly, so the test can write values that the API
        // itself would not produce.
        val jsonFile = InternalDocumentStorage(RuntimeEnvironment.getApplication()).getDocumentJsonFile(document.uuid)
        val json = JSONObject(jsonFile.readText())
        // Both keys of the first page become JSON null. Loading must still succeed and give an
        // empty polygon instead of failing.
        json.getJSONArray("pages").getJSONObject(0).put("polygon", JSONObject.NULL).put("cleanupApplied", JSONObject.NULL)
        jsonFile.writeText(json.toString())
        assertTrue(api.loadDocument(document.uuid).getOrThrow().pages[0].polygon.isEmpty())
    }

    @Test
    fun pagesMoveAndRemoveAndTheDocumentClones() {
        val document = documentWithThreePages()
        val ids = document.pageIds()
        // With ids [a, b, c], moving index 0 to index 2 gives [b, c, a].
        assertTrue(document.movePage(0, 2))
        assertEquals(listOf(ids[1], ids[2], ids[0]), document.pageIds())

        val removed = document.pages[1]
        // Removes c from [b, c, a], leaving [b, a]. The reload confirms the removal was persisted,
        // and the next check confirms the removed page's original file was deleted.
        document.removePage(1).getOrThrow()
        assertEquals(listOf(ids[1], ids[0]), api.loadDocument(document.uuid).getOrThrow().pageIds())
        assertFalse(File(removed.originalFileUri.path!!).exists())

        // The clone's first page is b, the green Bitmap page, which the isGreen check below relies
        // on.
        val clone = document.cloneDocument().getOrThrow()
        assertNotEquals(document.uuid, clone.uuid)
        assertEquals(2, api.loadDocument(clone.uuid).getOrThrow().pageCount)
        assertTrue(isGreen(originalOf(clone, 0).getPixel(5, 5)))
        // Different original Uris mean the clone owns its own copies of the page files rather than
        // pointing at the source's files.
        assertNotEquals(document.pages[0].originalFileUri, clone.pages[0].originalFileUri)

        // The id is captured first so existence can still be checked once the document is deleted.
        val documentId = document.uuid
        document.delete().getOrThrow()
        assertFalse(api.isDocumentExist(documentId).getOrThrow())
        // Deleting the source document must not touch the clone or its files.
        assertTrue(api.isDocumentExist(clone.uuid).getOrThrow())
    }
}
