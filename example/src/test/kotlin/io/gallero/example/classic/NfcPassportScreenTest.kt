package io.gallero.example.classic

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.view.nfc.NfcPassportScannerActivity
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        shadowOf(Looper.getMainLooper()).idle()

        val chipView = screen.findViewById<View>(R.id.nfcPassportView)!!
        assertEquals(View.VISIBLE, chipView.visibility)
        assertEquals("No NFC chip in this device", screen.findViewById<TextView>(R.id.mrz_nfc_passport_title)!!.text.toString())
        assertFalse(screen.isFinishing)
    }
}
