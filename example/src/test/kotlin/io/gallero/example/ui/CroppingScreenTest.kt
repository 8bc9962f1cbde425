package io.gallero.example.ui

import android.app.Activity
import android.graphics.PointF
import android.os.AsyncTask
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import io.gallero.example.documents.paperOnDesk
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.MagnifierView
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The cropping screen, started from its contract with a legacy page (the example app has started the SDK unlicensed). */
@RunWith(RobolectricTestRunner::class)
class CroppingScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sheet = listOf(PointF(60f, 40f), PointF(260f, 40f), PointF(260f, 190f), PointF(60f, 190f))

    /**
     * The SDK prepares its files on AsyncTask's serial executor when the app starts. These tests end within milliseconds,
     * and the test JVM has aborted in Robolectric's native runtime ("Class not found: java/nio/…Buffer", exit 134) with
     * that task still running, so each test waits for it.
     */
    @After
    fun waitForTheSdkStartUpTask() {
        val done = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
        done.await(30, TimeUnit.SECONDS)
    }

    private fun start(page: Page) = Robolectric.buildActivity(
        CroppingActivity::class.java,
        CroppingActivity.ResultContract().createIntent(app, CroppingConfiguration(page))
    ).create()

    @Test
    fun refusedLicenceClosesTheScreenWith501() {
        val screen = start(Page()).get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.isFinishing)
        val result = CroppingActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(result.isLicenseInvalid)
    }

    @Test
    fun screenStartedBeforeTheSdkIsInitializedClosesWith502() {
        val initialized = GalleroSDKInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        initialized.setBoolean(null, false)
        try {
            val screen = start(Page()).get()
            assertTrue(screen.isFinishing)
            assertTrue(CroppingActivity.extractResult(shadowOf(screen).resultCode, null).sdkIsNotInitialized)
        } finally {
            initialized.setBoolean(null, true)
        }
    }

    /** From just behind the screen's licence check: its own view model saves the edited polygon, the screen returns the page. */
    @Test
    fun editedPolygonComesBackAsTheCroppedPage() {
        val files = GalleroSDK(app).sdkComponent!!.provideLegacyPageFileStorage()
        val page = files.add(paperOnDesk(320, 240, sheet), PageStorageProcessor.Configuration(createDocument = true))
        val screen = start(page).get()
        val viewModel = ViewModelProvider(screen, screen.factory)[EditPolygonViewModel::class.java]
        val left = listOf(PointF(0f, 0f), PointF(0.5f, 0f), PointF(0.5f, 1f), PointF(0f, 1f))

        viewModel.onPolygonUpdated(left)
        viewModel.onSaveClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(screen).resultCode != Activity.RESULT_OK && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val result = CroppingActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(result.resultOk)
        assertEquals(page.pageId, result.result!!.pageId)
        assertEquals(left, result.result!!.polygon)
        assertEquals(160, files.getImage(page.pageId, PageFileType.DOCUMENT)!!.width)
    }

    /** The screen's view sets up its magnifier with each image the view model gives, which may still be none. */
    @Test
    fun magnifierIsSetUpBeforeTheImageIsThere() {
        MagnifierView(app, null).setupMagnifier(EditPolygonImageView(app, null))
    }
}
