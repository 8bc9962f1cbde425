/*
 * Runs the document data extractor activity under Robolectric with a mock camera whose frames show
 * rendered ID-card text. The start helper shortens the success overlay, launches the activity
 * through its result contract and lets the camera fixture pump frames until the activity finishes.
 * resultOf parses the shadow's result code and intent through the same contract. One test empties
 * the extractor's configuration list and reads back a field. Another keeps the default
 * configuration and expects the licence-invalid code and error. A third round-trips an image-less
 * result through JSON.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.ui_v2.common.activity.ActivityConstants
import io.gallero.sdk.ui_v2.documentdata.DocumentDataExtractorActivity
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult
import java.io.File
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
 * The document data extractor screen, started from its contract, extracts an ID card's fields from the mock
 * camera's frames and returns them; with the default configuration the licence stand-in's refusal closes it.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentDataExtractorScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = DocumentDataExtractorActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        // the preview frames (portrait, as the camera's view) show an ID card's front in the middle, where the finder is
        val lines = listOf("Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983")
        // A portrait 640x900 canvas. The three text lines start at x 80 with baselines at y 400,
        // 470 and 540, around the vertical middle at 450.
        val card = Bitmap.createBitmap(640, 900, Bitmap.Config.ARGB_8888)
        // Black anti-aliased 40 px text on the white background, for the recognizer to read.
        val paint = Paint().apply { color = Color.BLACK; textSize = 40f; isAntiAlias = true }
        Canvas(card).apply { drawColor(Color.WHITE) }.also { canvas ->
            lines.forEachIndexed { i, line -> canvas.drawText(line, 80f, 400f + 70 * i, paint) }
        }
        val frame = File(app.cacheDir, "card.png").apply { outputStream().use { card.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun start(configuration: DocumentDataExtractorScreenConfiguration): Activity {
        // apply changes the caller's configuration in place before it goes into the intent.
        val intent = contract.createIntent(app, configuration.apply { successOverlay.timeout = 100 })
        val screen = Robolectric.buildActivity(DocumentDataExtractorActivity::class.java, intent).setup().get()
        // Blocks while pumping frames until the screen finishes, whether through a result or
        // through the licence check.
        camera.runUntil { screen.isFinishing }
        return screen
    }

    /**
     * Reads the result the activity set before finishing.
     */
    private fun resultOf(screen: Activity) = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

    @Test
    fun extractsTheCardOnCameraFramesAndReturnsIt() {
        // no accepted-types element: nothing for the licence to cover, the frames are read
        val screen = start(DocumentDataExtractorScreenConfiguration(scannerConfiguration = DocumentDataExtractorConfiguration(configurations = emptyList())))

        val result = resultOf(screen)
        assertTrue("$result", result is Result.Success)
        val extracted = (result as Result.Success).data
        assertEquals(DocumentDataExtractionStatus.SUCCESS, extracted.recognitionStatus)
        // The field is looked up by its type name, and the expected text is the part of the first
        // drawn line after its label.
        assertEquals("MUSTERMANN", extracted.document!!.fieldByTypeName("Surname")!!.value!!.text)
    }

    @Test
    fun theRefusedLicenceClosesTheScreen() {
        // the default configuration accepts ID cards, which the licence (always refused here) doesn't cover
        val screen = start(DocumentDataExtractorScreenConfiguration())

        // Both the raw result code and the parsed result are checked, so the contract's mapping
        // from that code to InvalidLicenseError is covered as well.
        assertEquals(ActivityConstants.RESULT_CODE_LICENSE_INVALID, shadowOf(screen).resultCode)
        assertTrue(resultOf(screen) is Result.InvalidLicenseError)
    }

    @Test
    fun aResultSavedWithoutImagesIsReadBack() {
        // Only the status is set; both other constructor arguments are null.
        val result = DocumentDataExtractorUiResult(DocumentDataExtractionStatus.SUCCESS, null, null)
        // Serialized with images turned off, then rebuilt from that JSON; equality must still hold
        // when no images are written.
        assertEquals(result, DocumentDataExtractorUiResult(result.toJson(ToJsonConfiguration(serializeImages = false))))
    }
}
