package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.hardware.Camera
import android.view.View
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.idcardscanner.IdScanResult.DocumentType
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.view.idcard.BaseIdCardCameraFragment
import io.gallero.sdk.ui.view.idcard.IdCardCameraView
import io.gallero.sdk.ui.view.idcard.IdCardScannerActivity
import io.gallero.sdk.ui.view.idcard.configuration.IdCardScannerConfiguration
import io.gallero.sdk.ui.view.idcard.entity.IdCardScanningResult
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/**
 * The classic ID card screen, started from its intent with its configuration (the example app has started the SDK).
 * Its camera view is the CWAC camera view, whose frames come from the device camera (Robolectric's).
 */
@RunWith(RobolectricTestRunner::class)
class IdCardScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the device has a back camera
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    @After
    fun tearDown() = ShadowCamera.clearCameraInfo()

    private fun intent() = IdCardScannerActivity.newIntent(app, IdCardScannerConfiguration().apply {
        setAcceptedDocumentTypes(arrayListOf(DocumentType.DeIdFront, DocumentType.DeIdBack))
        setSubmitButtonTitle("Done")
    })

    /** The camera's frames reach the screen's frame handler, which refuses for the licence: the screen closes with 501. */
    @Test
    fun screenClosesWithTheLicenceCodeOnTheCameraFrames() {
        val screen = Robolectric.buildActivity(IdCardScannerActivity::class.java, intent()).setup().get()
        val cameraView = screen.findViewById<View>(R.id.idcardCameraView)!!.findViewById<GalleroCameraView>(R.id.gallero_camera_view)!!

        camera.runUntil {
            deviceCamera(cameraView)?.let { device ->
                val size = device.parameters.previewSize
                shadowOf(device).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2))
            }
            shadowOf(screen).resultCode != 0
        }

        assertEquals(501, shadowOf(screen).resultCode)
    }

    /** Just behind the check: a card the screen's scanner reads fills the field list, and submit returns its fields. */
    @Test
    fun scannedCardIsSubmittedAsTheScreensResult() {
        val screen = Robolectric.buildActivity(IdCardScannerActivity::class.java, intent()).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentByTag("IdCardCameraFragmentTAG") as BaseIdCardCameraFragment
        val card = fragment.idCardScanner.scanBitmap(Rendered.bitmap(listOf(
            "Surname: MUSTERMANN", "Given names: ERIKA", "Date of birth: 12.08.1983", "Nationality: DEUTSCH",
        )))!!

        val submit = screen.findViewById<View>(R.id.id_card_submit_button)!!
        screen.findViewById<IdCardCameraView>(R.id.idcardCameraView)!!.handle(FrameHandlerResult.Success(card))
        camera.runUntil { submit.isEnabled }
        submit.performClick()
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = shadowOf(screen).resultIntent.getParcelableExtra<IdCardScanningResult>(IdCardScannerActivity.EXTRACTED_FIELDS_EXTRA)
        assertEquals("MUSTERMANN", (result as IdCardScanningResult.GermanyIdCard).surnameField!!.text)
        assertEquals("12.08.1983", result.birthDateField!!.text)
    }

    /** The device camera that the CWAC camera view has opened (null until it opens). */
    private fun deviceCamera(view: GalleroCameraView): Camera? {
        val cwac = GalleroCameraView::class.java.getDeclaredField("cameraView").apply { isAccessible = true }.get(view)
        return com.commonsware.cwac.camera.CameraView::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(cwac) as Camera?
    }
}
