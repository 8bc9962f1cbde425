package io.gallero.example.start

import android.os.Looper
import io.gallero.example.ExampleApplication
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkInitializer
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The example app starts the SDK with GalleroSDKInitializer: unlicensed, refusals reach the app's handler. */
@RunWith(RobolectricTestRunner::class)
class InitializerTest {
    @Test
    fun initializeReportsTheRefusedLicenceThroughTheAppsHandler() {
        val app = RuntimeEnvironment.getApplication() as ExampleApplication

        assertFalse(SapSingleton.getInstance().checkLicenseStatus(SdkFeature.MedicalCertRecognition))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, app.log.count { it.startsWith("licence refused:") })
        assertTrue(SdkInitializer.implementation.isInitialized())
    }
}
