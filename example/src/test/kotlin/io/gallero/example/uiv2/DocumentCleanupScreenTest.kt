/*
 * Exercises the standalone cleanup activity under Robolectric on pages stored through the SDK's
 * document API. Tests fetch the activity's own DocumentCleanupViewModel from ViewModelProvider and
 * call its handlers directly, passing black-and-white mask bitmaps in place of drawn strokes. They
 * then poll with waitFor until the view model's state settles. Results come back through the
 * activity's result contract, and the first test also reloads the document to check the cleaned
 * image on the stored page. The second test covers undo pressed twice in quick succession followed
 * by redo; the third covers the cancel after forceClose.
 */
package io.gallero.example.uiv2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.document.DocumentCleanupActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The standalone cleanup screen, started from its contract on a stored page: a stroke over a stain erases it, and
 * confirming writes the cleaned image to the page and returns the page's ids.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentCleanupScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = DocumentCleanupActivity.ResultContract()

    /**
     * Checks the condition up to tries times, sleeping 20 ms and idling the main looper after each
     * failed check so posted results arrive. It never fails by itself, so the assertions that
     * follow carry the check. The default of 100 tries waits about two seconds at most.
     */
    private fun waitFor(tries: Int = 100, condition: () -> Boolean) {
        repeat(tries) { if (!condition()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
    }

    @Test
    fun strokeErasesTheStainAndConfirmWritesThePage() {
        // A white 120x80 page with a yellow 40x40 stain spanning x 40..80 and y 20..60; pixel (60,
        // 40) is its centre.
        val stained = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            Canvas(this).drawRect(40f, 20f, 80f, 60f, Paint().apply { color = Color.YELLOW })
        }
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(stained)
            saveSync().getOrThrow()
        }
        val page = document.pages.single()
        val intent = contract.createIntent(app, DocumentCleanupStandaloneConfiguration(documentUuid = document.uuid, pageUuid = page.uuid))
        val screen = Robolectric.buildActivity(DocumentCleanupActivity::class.java, intent).setup().get()

        // the screen's own view model shows the page's image; a stroke over the stain, as the drawn mask hands it on
        val cleanup = ViewModelProvider(screen)[DocumentCleanupViewModel::class.java]
        // The image loads asynchronously, so the test waits for it and for progress to clear
        // before sending a mask.
        waitFor { cleanup.resultImage.value != null && !cleanup.progress.value }
        // White marks where the stroke went and black everything else. The white rectangle reaches
        // 4 px past the stain on every side (36..84 against 40..80), so it covers the whole stain.
        val mask = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            Canvas(this).drawRect(36f, 16f, 84f, 64f, Paint().apply { color = Color.WHITE })
        }
        cleanup.onNewMask(mask)
        // canUndo is used as the sign that the stroke has been applied to the result.
        waitFor { cleanup.canUndo.value }
        assertEquals(Color.WHITE, cleanup.resultImage.value!!.getPixel(60, 40))

        // Confirming writes the result and finishes the screen, which the next wait observes.
        cleanup.onConfirmClicked()
        waitFor { screen.isFinishing }
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$result", result is Result.Success)
        assertEquals(document.uuid, (result as Result.Success).data.documentUuid)
        assertEquals(page.uuid, result.data.pageUuid)
        // Loaded again through a new SDK object, so the check reads what was written to storage
        // and not the view model's copy.
        val stored = GalleroSDK(app).documentApi.loadDocument(document.uuid).getOrThrow().pages.single()
        assertTrue(stored.cleanupApplied)
        assertEquals(Color.WHITE, stored.documentImage!!.getPixel(60, 40))
    }

    @Test
    fun aQuickSecondUndoTapIsIgnoredAndRedoStillWorks() {
        val yellow = Paint().apply { color = Color.YELLOW }
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                // Two 40x40 stains at x 10..50 and 70..110, both covering row 40, with centres at
                // x 30 and 90.
                Canvas(this).apply { drawRect(10f, 20f, 50f, 60f, yellow); drawRect(70f, 20f, 110f, 60f, yellow) }
            })
            saveSync().getOrThrow()
        }
        val intent = contract.createIntent(app, DocumentCleanupStandaloneConfiguration(documentUuid = document.uuid, pageUuid = document.pages.single().uuid))
        val screen = Robolectric.buildActivity(DocumentCleanupActivity::class.java, intent).setup().get()
        val cleanup = ViewModelProvider(screen)[DocumentCleanupViewModel::class.java]
        // Reads row 40 of the current result, where both stains lie.
        fun pixel(x: Int) = cleanup.resultImage.value!!.getPixel(x, 40)
        // Up to 1000 tries, about 20 s, because this test chains several asynchronous steps.
        waitFor(1000) { cleanup.resultImage.value != null && !cleanup.progress.value }
        // one stroke over each stain, the left one first
        for (left in listOf(6, 66)) {
            // Masks start at x 6 and 66 and are 48 wide, so each covers one stain with 4 px to
            // spare; left + 24 is that stain's centre, 30 and then 90.
            cleanup.onNewMask(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.BLACK)
                Canvas(this).drawRect(left.toFloat(), 16f, left + 48f, 64f, Paint().apply { color = Color.WHITE })
            })
            // The next mask is sent only once this one shows in the result and progress has
            // cleared.
            waitFor(1000) { pixel(left + 24) == Color.WHITE && !cleanup.progress.value }
        }

        // a double tap on undo takes back the last stroke only, and redo brings it back
        cleanup.onUndoClicked()
        // The second tap is issued at once, while the first undo may still be running.
        cleanup.onUndoClicked()
        waitFor(1000) { cleanup.canRedo.value && !cleanup.progress.value }
        cleanup.onRedoClicked()
        waitFor(1000) { !cleanup.canRedo.value && !cleanup.progress.value && pixel(90) == Color.WHITE }
        // Both centres being white after a single redo shows the second undo had no effect. Had it
        // also taken back the left stroke, one redo would restore only that stroke, leaving x 90
        // stained and redo still available.
        assertFalse(cleanup.canRedo.value)
        assertEquals(Color.WHITE, pixel(30))
        assertEquals(Color.WHITE, pixel(90))
    }

    @Test
    fun forceCloseFromTheHostClosesTheScreenAsCanceled() {
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
            saveSync().getOrThrow()
        }
        val intent = contract.createIntent(app, DocumentCleanupStandaloneConfiguration(documentUuid = document.uuid, pageUuid = document.pages.single().uuid))
        val screen = Robolectric.buildActivity(DocumentCleanupActivity::class.java, intent).setup().get()
        // Sent through the application rather than the screen instance; the wait then lets the
        // activity react and finish.
        DocumentCleanupActivity.forceClose(app)
        waitFor { screen.isFinishing }

        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$result", result is Result.OperationCanceledError)
    }
}
