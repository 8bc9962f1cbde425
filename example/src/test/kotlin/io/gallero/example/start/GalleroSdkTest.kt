package io.gallero.example.start

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** GalleroSDK built with a configuration reports the refused licence and hands out the SDK's services. */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val configuration = GalleroSDK.Configuration(
        null, null, null, null, PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    )

    @Test
    @Suppress("DEPRECATION")
    fun sdkStartsOverItsComponent() {
        SapSingleton.initializeSapManager(app, null)
        val sdk = GalleroSDK(app, configuration)

        assertFalse(sdk.licenseInfo.isValid)
        assertFalse(sdk.isLicenseActive)
        val document = (sdk.documentApi.createDocument() as Result.Success).data
        assertEquals(Result.Success(listOf(document.uuid)), GalleroSDK(app).documentApi.storedDocumentIds())
        assertTrue(sdk.createBarcodeScanner(BarcodeScannerConfiguration()) is Result.Success)
        val image = ImageRef.fromBitmap(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888))
        assertTrue(sdk.createPdfGenerator().generateFromImageRefs(listOf(image)) is Result.InvalidLicenseError)
    }

    @Test
    fun resultRepositoryIsFoundByItsExactClass() {
        SapSingleton.initializeSapManager(app, null)
        val sdk = GalleroSDK(app, configuration)
        val repository = sdk.resultRepositoryForClass(BarcodeScannerUiResultInternal::class.java)
        val id = repository.addResult(BarcodeScannerUiResultInternal()).resultId
        assertEquals(BarcodeScannerUiResultInternal(), repository.getResultAndErase(id))
        assertThrows(NoSuchElementException::class.java) { sdk.resultRepositoryForClass(Any::class.java) }
    }

    @Test
    fun cleanerErasesThePagesTheSdkStored() {
        SapSingleton.initializeSapManager(app, null)
        val sdk = GalleroSDK(app, configuration)
        val pages = sdk.createPageFileStorage()
        val page = pages.add(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), PageStorageProcessor.Configuration())
        val stored = pages.getImage(page.pageId, PageFileType.ORIGINAL)
        assertEquals(64, stored!!.width)

        sdk.createCleaner().cleanUpPagesData(listOf(page))
        assertThrows(SourceFileDoesNotExistException::class.java) { pages.getImage(page.pageId, PageFileType.ORIGINAL) }
    }
}
