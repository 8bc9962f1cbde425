/*
 * Drives the classic generic document screen on the mock camera with two root document types
 * accepted. One test runs the full screen through setup and waits for it to close with the
 * licence-invalid result. The other only creates the screen, reads a rendered card with the
 * screen's own scanner and hands that result to the camera view. It then clicks submit once
 * enabled and fetches the document from the SDK's result repository by the returned id.
 */
package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic generic document screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class GenericDocumentScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun intent() = GenericDocumentRecognizerActivity.ResultContract().createIntent(app,
        GenericDocumentRecognizerConfiguration().apply {
            // Both tests share this intent, so every screen here accepts only these two root
            // document types.
            setAcceptedDocumentTypes(arrayListOf(RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack))
        })

    /** The licence stand-in refuses the accepted document types: the frame handler reports it and the screen closes with 501. */
    @Test
    fun screenClosesWithTheLicenceCodeOnTheCameraFrames() {
        val screen = Robolectric.buildActivity(GenericDocumentRecognizerActivity::class.java, intent()).setup().get()

        // Any nonzero result code ends the wait; RESULT_CANCELED is 0, so the screen must set a
        // result other than cancelled.
        camera.runUntil { shadowOf(screen).resultCode != 0 }

        assertTrue(GenericDocumentRecognizerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).isLicenseInvalid)
    }

    /** Just behind the check: a card the screen's recognizer reads reaches the session, and submit returns it. */
    @Test
    fun recognizedCardIsSubmittedAsTheScreensResult() {
        // created only: the camera opens on start, so no refused frames come in
        val screen = Robolectric.buildActivity(GenericDocumentRecognizerActivity::class.java, intent()).create().get()
        // The screen's scanner reads a rendered bitmap of four text lines directly; the !! fails
        // the test at once if it returns null.
        val card = screen.cameraViewModel.scanner.scanBitmap(Rendered.bitmap(listOf(
            "IDENTITY CARD", "Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983",
        )))!!

        val submit = screen.findViewById<View>(R.id.generic_document_submit_button)!!
        // Passing the scan as a FrameHandlerResult.Success gives the camera view a result without
        // any camera frame.
        screen.cameraView.handle(FrameHandlerResult.Success(card))
        // Submit is not enabled straight after handle, so the fixture runs until it is before
        // clicking.
        camera.runUntil { submit.isEnabled }
        submit.performClick()
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = GenericDocumentRecognizerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The result carries only ids. first throws if no repository accepts GenericDocument, and
        // the document is read by the id of the single returned entry.
        val repository = GalleroSDK(app).sdkComponent!!.resultRepositories().first { it.acceptedType == GenericDocument::class.java }
        val document = repository.getResultAndErase(result.result!!.single().resultId) as GenericDocument
        // Type name and surname are compared as one pair, so a failure shows both. single throws
        // if the document has no Surname field or more than one.
        assertEquals("DeIdCardFront" to "MUSTERMANN", document.type.name to document.fields.single { it.type.name == "Surname" }.value!!.text)
    }
}
