package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorActivity
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic multiple objects screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class MultipleObjectsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    /**
     * The mock camera shows a card and a tall strip on a dark table; the configured aspect ratio range keeps the card:
     * a snapped picture comes back as one page, the card cut out.
     */
    @Test
    fun snappedObjectsComeBackAsPages() {
        val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        Canvas(frame).apply {
            drawRect(60f, 80f, 340f, 260f, Paint().apply { color = Color.WHITE })
            drawRect(440f, 60f, 520f, 420f, Paint().apply { color = Color.WHITE })
        }
        showOnMockCamera(frame)
        val configuration = MultipleObjectsDetectorConfiguration().apply {
            setAspectRatioRange(MultipleObjectsDetectorConfiguration.AspectRatioRange(1.2f, 2f))
        }
        val intent = MultipleObjectsDetectorActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(MultipleObjectsDetectorActivity::class.java, intent).setup().get()

        camera.idle(300)
        // the picture is taken on the screen's camera, as its shutter button takes it
        screen.findViewById<GalleroCameraContainerView>(R.id.cameraView)!!.takePicture(false)
        camera.runUntil { shadowOf(screen).resultCode != 0 }

        val result = MultipleObjectsDetectorActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val page = result.result!!.single()
        val card = GalleroSDK(app).sdkComponent!!.provideLegacyPageFileStorage().getImage(page.pageId, PageFileType.DOCUMENT)!!
        assertEquals(280f, card.width.toFloat(), 6f)
        assertEquals(180f, card.height.toFloat(), 6f)
    }

    /** Put in a parcel, as a bundle carries it, the configuration keeps the options it was given. */
    @Test
    fun configurationKeepsItsOptionsThroughAParcel() {
        val configuration = MultipleObjectsDetectorConfiguration().apply { setBatchModeEnabled(true); setMaxNumberOfPages(3) }
        val parcel = Parcel.obtain().apply { writeParcelable(configuration, 0); setDataPosition(0) }

        val copy = parcel.readParcelable<MultipleObjectsDetectorConfiguration>(javaClass.classLoader)!!
        assertEquals(configuration.cameraConfiguration, copy.cameraConfiguration)
    }
}
