package io.gallero.example.start

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GalleroSDK built with a configuration reports the refused licence and hands out the SDK's services. */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    @Suppress("DEPRECATION")
    fun sdkStartsOverItsComponent() {
        SapSingleton.initializeSapManager(app, null)
        val configuration = GalleroSDK.Configuration(
            null, null, null, null, PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
        )
        val sdk = GalleroSDK(app, configuration)

        assertFalse(sdk.licenseInfo.isValid)
        assertFalse(sdk.isLicenseActive)
        val document = (sdk.documentApi.createDocument() as Result.Success).data
        assertEquals(Result.Success(listOf(document.uuid)), GalleroSDK(app).documentApi.storedDocumentIds())
        assertTrue(sdk.createBarcodeScanner(BarcodeScannerConfiguration()) is Result.Success)
        val image = ImageRef.fromBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888))
        assertTrue(sdk.createPdfGenerator().generateFromImageRefs(listOf(image)) is Result.InvalidLicenseError)
    }
}
