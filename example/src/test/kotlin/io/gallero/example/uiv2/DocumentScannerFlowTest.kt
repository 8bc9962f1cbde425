package io.gallero.example.uiv2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The document flow started from its contract with its configuration: the flow is behind the document scanner's
 * licence, which the stand-in refuses, so it closes with that refusal and leaves the document as it was; the
 * document id a flow submits comes back as the stored [io.gallero.sdk.docprocessing.Document].
 */
@RunWith(RobolectricTestRunner::class)
class DocumentScannerFlowTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = DocumentScannerActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun refusedLicenceClosesTheFlowAndASubmittedDocumentComesBack() {
        val document = GalleroSDK(app).documentApi.createDocument().getOrThrow().apply {
            addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
            saveSync().getOrThrow()
        }
        val intent = contract.createIntent(app, DocumentScanningFlow(documentUuid = document.uuid))
        val screen = Robolectric.buildActivity(DocumentScannerActivity::class.java, intent).setup().get()
        camera.runUntil { screen.isFinishing }

        val refused = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$refused", refused is Result.Failure && "License" in refused.message.orEmpty())
        assertEquals(1, GalleroSDK(app).documentApi.loadDocument(document.uuid).getOrThrow().pages.size)

        val submitted = contract.parseResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", document.uuid))
        assertTrue("$submitted", submitted is Result.Success)
        assertEquals(document.uuid, (submitted as Result.Success).data.uuid)
        assertEquals(1, submitted.data.pages.size)
    }
}
