package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorFactory
import io.gallero.sdk.ui.documentdata.R
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataExtractorConfiguration as ScreenConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic document data screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class DocumentDataScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun intent() = DocumentDataExtractorActivity.ResultContract().createIntent(app, ScreenConfiguration())

    /** The licence stand-in refuses the accepted document types: the frame handler reports it and the screen closes with 501. */
    @Test
    fun screenClosesWithTheLicenceCodeOnTheCameraFrames() {
        val screen = Robolectric.buildActivity(DocumentDataExtractorActivity::class.java, intent()).setup().get()

        camera.runUntil { shadowOf(screen).resultCode != 0 }

        assertTrue(DocumentDataExtractorActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).isLicenseInvalid)
    }

    /** Just behind the check: an extracted card reaches the session and the field list's submit returns it. */
    @Test
    fun extractedCardIsSubmittedAsTheScreensResult() {
        // created only: the camera opens on start, so no refused frames come in
        val screen = Robolectric.buildActivity(DocumentDataExtractorActivity::class.java, intent()).create().get()
        val extractor = DocumentDataExtractorFactory().create(DocumentDataExtractorConfiguration(configurations = emptyList())).getOrThrow()
        val card = extractor.run(Rendered.image("IDENTITY CARD", "Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983"))

        val submit = screen.findViewById<View>(R.id.document_data_submit_button)!!
        screen.cameraView.handle(card, FrameHandler.Frame())
        camera.runUntil { submit.isEnabled }
        submit.performClick()
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = DocumentDataExtractorActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val document = result.result!!.single().document!!
        assertEquals("DeIdCardFront" to "MUSTERMANN", document.type.name to document.fields.single { it.type.name == "Surname" }.value!!.text)
    }
}
