package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.documentdata.Nv21Frame
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.generictext.BaseGenericDataCameraFragment
import io.gallero.sdk.ui.view.generictext.GenericDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.DataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.GenericDataScannerStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic generic data screen, started from its intent with one step (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class GenericDataScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()
    private val step = GenericDataScannerStep("Meter", "Scan the meter number", pattern = "[A-Z]{2} [0-9]{5}")

    @Before
    fun setUp() {
        camera.configure()
        showOnMockCamera(Rendered.bitmap(listOf("AB 20245")))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun intent() = GenericDataScannerActivity.newIntent(app, DataScannerConfiguration(), listOf(step))

    /**
     * Just behind the licence check (073's frame handler on every frame, whose refusal TextDataScreenTest covers): the
     * screen's recognizer, set up for the step, reads the frames and the screen returns the text.
     */
    @Test
    fun stepsTextIsReadAndReturned() {
        // started, but the frame handler is attached only 300 ms after the camera opened: no refused frames come in
        val screen = Robolectric.buildActivity(GenericDataScannerActivity::class.java, intent()).create().start().get()
        camera.idle(10)
        val fragment = screen.supportFragmentManager.findFragmentByTag(BaseGenericDataCameraFragment.TAG) as BaseGenericDataCameraFragment
        val frame = Nv21Frame(listOf("AB 20245"))

        // the same text on two frames validates it
        repeat(2) {
            val result = fragment.genericTextRecognizer.scanNv21(frame.nv21, frame.width, frame.height, 0, null)!!
            fragment.genericDataPresenter.genericTextScanned(FrameHandlerResult.Success(result))
        }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val fields = shadowOf(screen).resultIntent.getParcelableArrayExtra(GenericDataScannerActivity.EXTRACTED_FIELDS_EXTRA)!!
        assertEquals("AB 20245", (fields.single() as GenericTextRecognitionResult).rawText)
    }

    /** A top bar colour colours the camera permission placeholder too (found by its include's id). */
    @Test
    fun topBarColourReachesThePermissionPlaceholder() {
        val configuration = DataScannerConfiguration().apply { setTopBarBackgroundColor(Color.RED) }
        val screen = Robolectric.buildActivity(GenericDataScannerActivity::class.java,
            GenericDataScannerActivity.newIntent(app, configuration, listOf(step))).create().start().get()
        camera.idle(10)

        val placeholder = screen.findViewById<View>(R.id.camera_permission_view)!!
        assertEquals(Color.RED, (placeholder.background as ColorDrawable).color)
    }
}
