package io.gallero.example.start

import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SDKLicenseErrorHandlerImpl
import io.gallero.sdk.di.AndroidModule
import io.gallero.sdk.di.AndroidModule_ProvidesApplicationFactory
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.GalleroSdkModule_ProvidesSapManagerFactory
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.StubLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The licence as the SDK starts it: the stand-in refuses every key, and the app hears of it. */
@RunWith(RobolectricTestRunner::class)
class LicenceTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun sapManagerFromComponent() = GalleroSdkModule_ProvidesSapManagerFactory.create(
        GalleroSdkModule(), AndroidModule_ProvidesApplicationFactory.create(AndroidModule(app)),
    ).get()

    @Test
    fun refusedKeyReachesTheAppsHandlerOnTheMainThread() {
        SapSingleton.initializeSapManager(app, "a key the stand-in refuses")
        val sapManager = sapManagerFromComponent()
        assertSame(SapSingleton.getInstance(), sapManager)
        val calls = mutableListOf<Triple<LicenseStatus, Feature, Thread>>()
        val appHandler = IGalleroSDKLicenseErrorHandler { status, feature, _ ->
            calls += Triple(status, feature, Thread.currentThread())
        }
        sapManager.setLicenseErrorHandler(SDKLicenseErrorHandlerImpl(appHandler, StubLogger()))

        var allowed = true
        val worker = Thread { allowed = sapManager.checkLicenseStatus(SdkFeature.MedicalCertRecognition) }
        worker.start()
        worker.join()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(allowed)
        assertEquals(1, calls.size)
        assertEquals(LicenseStatus.FAILURE_CORRUPTED, calls[0].first)
        assertEquals(Feature.MEDICAL_CERTIFICATE_SCANNER, calls[0].second)
        assertSame(Looper.getMainLooper().thread, calls[0].third)
    }

    @Test
    fun licenseInfoWithoutKeyIsNotSetAndInactive() {
        SapSingleton.initializeSapManager(app, null)
        val sapManager = sapManagerFromComponent()
        assertEquals(LicenseStatus.FAILURE_NOT_SET, sapManager.licenseInfo.status)
        assertFalse(sapManager.licenseInfo.isValid)
        assertFalse(sapManager.isLicenseActive())
        assertFalse(sapManager.checkLicenseStatusSilently(Feature.OCR))
    }

    @Test
    fun keyComesFromPreferencesElseFromManifestMetaData() {
        // no key passed: the manifest's meta-data key is installed
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("GALLERO_SDK_LICENSE_KEY", "manifest key") }
        SapSingleton.initializeSapManager(app)
        assertEquals(LicenseStatus.FAILURE_CORRUPTED, SapSingleton.getInstance().licenseInfo.status)

        // an empty key stored by license() wins over the manifest and installs nothing
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("GALLERO_SDK_LICENSE_KEY", "").commit()
        SapSingleton.initializeSapManager(app)
        assertEquals(LicenseStatus.FAILURE_NOT_SET, SapSingleton.getInstance().licenseInfo.status)
    }
}
