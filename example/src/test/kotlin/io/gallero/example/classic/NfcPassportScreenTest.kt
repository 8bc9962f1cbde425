/*
 * Tests the NFC passport scanner activity under Robolectric, where the device has no NFC adapter.
 * The first test expects the no-chip message, shown with its configured title, while the activity
 * stays open. The second test shows an MRZ on the mock camera and waits for the passport number to
 * appear. It then follows the step value in the fragment's view model as the top bar back control
 * moves from the chip step to the MRZ step and then cancels. The third test clears the SDK
 * initializer's private flag by reflection and expects the activity to close with the
 * not-initialized result. It restores the flag in a finally block, so later tests still see an
 * initialized SDK.
 */
package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.view.nfc.INfcPassportView
import io.gallero.sdk.ui.view.nfc.NfcPassportScannerActivity
import io.gallero.sdk.ui.view.nfc.NfcPassportViewModel
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The NFC passport screen, started from its contract on a device without an NFC chip (Robolectric has none). */
@RunWith(RobolectricTestRunner::class)
class NfcPassportScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        // configure runs first, so showOnMockCamera in the second test can override the frame
        // source afterwards.
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun screenReportsThatTheDeviceHasNoNfcChip() {
        val configuration = NfcPassportConfiguration().apply { setNoChipErrorTitle("No NFC chip in this device") }
        val intent = NfcPassportScannerActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(NfcPassportScannerActivity::class.java, intent).setup().get()
        // Pending main-looper tasks run here, so the no-chip state is already applied before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        val chipView = screen.findViewById<View>(R.id.nfcPassportView)!!
        // The view is visible and showing the configured title, and the activity is not finishing;
        // the no-chip case keeps the screen open.
        assertEquals(View.VISIBLE, chipView.visibility)
        assertEquals("No NFC chip in this device", screen.findViewById<TextView>(R.id.mrz_nfc_passport_title)!!.text.toString())
        assertFalse(screen.isFinishing)
    }

    /** The panel's top bar control goes back as the system Back does: from the chip step to the MRZ scan, from there out. */
    @Test
    fun topBarBackControlReturnsToTheMrzScanThenCancels() {
        showOnMockCamera(Rendered.bitmap(listOf(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
        ), textSize = 40f))
        val configuration = NfcPassportConfiguration().apply {
            setSuccessBeepEnabled(false)
            setTopBarButtonsColor(Color.YELLOW)
        }
        val intent = NfcPassportScannerActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(NfcPassportScannerActivity::class.java, intent).setup().get()
        // The ViewModel is fetched with the fragment, found by its tag, as owner. This returns the
        // instance the screen uses, so step.value tracks the screen's real state.
        val steps = ViewModelProvider(screen.supportFragmentManager.findFragmentByTag("NfcPassportFragment")!!)[NfcPassportViewModel::class.java].step
        val back = screen.findViewById<TextView>(R.id.mrz_nfc_back_button)!!
        assertTrue(back.isShown)
        // The configured top bar colour is applied to the back control's text.
        assertEquals(Color.YELLOW, back.currentTextColor)
        // the MRZ read on the frames moves the screen on to the chip step, which shows the passport's number
        camera.runUntil { screen.findViewById<TextView>(R.id.mrz_nfc_passport_number)!!.text.toString() == "L898902C3" }
        // Once the number "L898902C3" from the MRZ is shown, the step has moved to NFC_READY.
        assertEquals(INfcPassportView.NfcScanStep.NFC_READY, steps.value)

        // The first press on the chip step goes back to the MRZ step and leaves the activity open.
        back.performClick()
        assertEquals(INfcPassportView.NfcScanStep.MRZ, steps.value)
        assertFalse(screen.isFinishing)

        // The second press, now on the MRZ step, leaves the screen. The looper is idled so the
        // finish and the cancel result have been applied before the checks.
        back.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }

    @Test
    fun screenStartedBeforeTheSdkIsInitializedClosesWith502() {
        // initialized is read as a static field, which is why setBoolean gets null as its target.
        val initialized = GalleroSDKInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        initialized.setBoolean(null, false)
        try {
            val intent = NfcPassportScannerActivity.ResultContract().createIntent(app, NfcPassportConfiguration())
            // create alone is enough, because the activity is already finishing when create
            // returns.
            val screen = Robolectric.buildActivity(NfcPassportScannerActivity::class.java, intent).create().get()
            assertTrue(screen.isFinishing)
            // A null result intent is passed; the not-initialized flag is still derived from the
            // result code.
            assertTrue(NfcPassportScannerActivity.extractResult(shadowOf(screen).resultCode, null).sdkIsNotInitialized)
        } finally {
            // The flag is restored even if an assertion fails, so the test does not leak an
            // uninitialized SDK into the tests that run after it.
            initialized.setBoolean(null, true)
        }
    }
}
