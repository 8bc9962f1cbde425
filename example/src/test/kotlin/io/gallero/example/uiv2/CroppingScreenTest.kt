/*
 * Drives the standalone cropping activity under Robolectric. Tests that need a page create a
 * document through the SDK's document API, add one solid 120x80 bitmap and save it synchronously,
 * so the activity can load the page by its uuids. The intent is built through the activity's
 * result contract, the activity is run through setup, and the main looper is idled so posted work
 * runs. The outcome is read from the shadow's result code and intent via parseResult: a success
 * with the same ids, a cancel after forceClose, or an unknown error for ids that are not stored.
 */
package io.gallero.example.uiv2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The standalone cropping screen, started from its contract on a stored page, returns the page once the crop is applied. */
@RunWith(RobolectricTestRunner::class)
class CroppingScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = CroppingActivity.ResultContract()

    @Test
    fun appliedCropReturnsThePageButTheRefusedLicenceLeavesItUnchanged() {
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
            // Saved synchronously before the activity starts, so its load finds the page.
            saveSync().getOrThrow()
        }
        val page = document.pages.single()
        val intent = contract.createIntent(app, CroppingStandaloneConfiguration(documentUuid = document.uuid, pageUuid = page.uuid))
        val screen = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()
        // Runs the tasks the activity posted during setup before the view model is read; the next
        // assertion needs the page image already loaded.
        ShadowLooper.idleMainLooper()

        // the screen's own view model holds the page's picture; rotate it and apply, as its buttons do
        val cropping = ViewModelProvider(screen)[CroppingViewModel::class.java]
        assertNotNull(cropping.imageState.value)
        // rotate and applyCrop are called on the view model the screen itself uses, without going
        // through the UI.
        cropping.rotate()
        cropping.applyCrop()
        // Polls up to 50 times, 20 ms apart, about one second in all. Between sleeps it idles the
        // main looper so that work posted from background threads is delivered, and it stops
        // idling once the screen is finishing.
        repeat(50) { if (!screen.isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$result", result is Result.Success)
        assertEquals(document.uuid, (result as Result.Success).data.documentUuid)
        // The as-cast above smart-casts result, so data is read here without a second cast.
        assertEquals(page.uuid, result.data.pageUuid)
        // applying a crop needs the document scanner's licence, which the stand-in refuses
        assertEquals(ImageRotation.NONE, GalleroSDK(app).documentApi.loadDocument(document.uuid).getOrThrow().pages.single().rotation)
    }

    @Test
    fun forceCloseFromTheHostClosesTheScreenAsCanceled() {
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
            saveSync().getOrThrow()
        }
        val intent = contract.createIntent(app, CroppingStandaloneConfiguration(documentUuid = document.uuid, pageUuid = document.pages.single().uuid))
        val screen = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()
        // forceClose gets only the application context, not the activity, so it reaches the
        // running screen from outside; the looper idle then lets the screen act on it.
        CroppingActivity.forceClose(app)
        ShadowLooper.idleMainLooper()

        assertTrue(screen.isFinishing)
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$result", result is Result.OperationCanceledError)
    }

    /** A document that is not in storage closes the screen with an error instead of crashing it. */
    @Test
    fun missingDocumentClosesTheScreenWithAnError() {
        // Ids that match no stored document, so loading the page fails.
        val intent = contract.createIntent(app, CroppingStandaloneConfiguration(documentUuid = "no-such-document", pageUuid = "no-such-page"))
        val screen = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertTrue(screen.isFinishing)
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The error message must name the missing ids, which both start with the prefix checked
        // here.
        assertTrue("$result", result is Result.UnknownError && result.message!!.contains("no-such-"))
    }
}
