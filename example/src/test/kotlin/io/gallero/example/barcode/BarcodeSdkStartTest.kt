/*
 * Starts the barcode-only SDK with a key that is not valid and follows the results in order. It
 * checks the returned licence info, the GPU precompile callback, a refused feature check reaching
 * the app's handler, then the file storage path and result repository of a
 * GalleroBarcodeScannerSDK built afterwards. Callbacks posted to the main thread run only when the
 * Robolectric main looper is idled, so each assertion on them comes after an idle.
 */
package io.gallero.example.barcode

import android.app.Application
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkFeature
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus
import io.gallero.sdk.security.SapSingleton
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeSdkStartTest {
    @Test
    fun barcodeOnlySdkStartsWithItsLicenceRefused() {
        var precompiled = false
        val application = ApplicationProvider.getApplicationContext<Application>()
        // This is the SDK files root; the barcode image storage is expected in its barcode_images
        // subdirectory.
        val files = File(application.filesDir, "barcode-sdk")
        val refused = ArrayList<Pair<LicenseStatus, Feature>>()
        val licence = GalleroBarcodeScannerSDKInitializer()
            .license(application, "NOT-A-VALID-KEY")
            .licenseErrorHandler(IGalleroSDKLicenseErrorHandler { status, feature, _ -> refused += status to feature })
            .sdkFilesDirectory(application, files)
            .precompileGpuMlModels { precompiled = true }
            .initialize(application)
        // initialize returns the licence info directly, already marked not valid.
        assertFalse(licence.isValid)
        // the precompilation runs on the initializer's own thread, its callback on the main thread
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(precompiled)
        // A key that does not parse is reported as corrupted, not as missing.
        assertEquals(LicenseStatus.FAILURE_CORRUPTED, licence.status)
        assertTrue(GalleroBarcodeScannerSDKInitializer.isInitialized())
        // a feature check after the start is refused, and the app's handler hears of it
        assertFalse(SapSingleton.getInstance().checkLicenseStatus(SdkFeature.Barcode))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one entry is recorded across both idles, so only this feature check reported a
        // refusal to the handler.
        assertEquals(listOf(LicenseStatus.FAILURE_CORRUPTED to Feature.BARCODE_SCANNER), refused)

        val sdk = GalleroBarcodeScannerSDK(application)
        assertFalse(sdk.licenseInfo.isValid)
        assertEquals(File(files, "barcode_images"), sdk.createBarcodeFileStorage().getBarcodeImagesDirectory())
        val repository = sdk.resultRepositoryForClass(BarcodeScannerUiResultInternal::class.java)
        // addResult returns a holder whose resultId is the key for getResultAndErase; the returned
        // value is compared by equals with a new empty result.
        val id = repository.addResult(BarcodeScannerUiResultInternal()).resultId
        assertEquals(BarcodeScannerUiResultInternal(), repository.getResultAndErase(id))
    }
}
