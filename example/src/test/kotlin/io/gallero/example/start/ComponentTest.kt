package io.gallero.example.start

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.di.AndroidModule
import io.gallero.sdk.di.DaggerSdkComponent
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's component, built as GalleroSDK builds it, hands out the documents API, storages and every scanner factory. */
@RunWith(RobolectricTestRunner::class)
class ComponentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun componentHandsOutEachService() {
        SapSingleton.initializeSapManager(app, null)
        val component = DaggerSdkComponent.builder()
            .androidModule(AndroidModule(app))
            .sdkStorageModule(SdkStorageModule(app))
            .galleroSdkModule(GalleroSdkModule())
            .build()

        val documentApi = component.provideDocumentApi()
        val document = (documentApi.createDocument() as Result.Success).data
        assertEquals(Result.Success(listOf(document.uuid)), documentApi.storedDocumentIds())
        assertTrue(component.provideLegacyPageFileStorage() === component.provideLegacyPageFileStorage())
        assertEquals(setOf(BarcodeScannerUiResultInternal::class.java, GenericDocument::class.java), component.resultRepositories().map { it.acceptedType }.toSet())

        val bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)
        assertTrue(component.ocrEngineManager().recognizeFromBitmap(bitmap) is Result.InvalidLicenseError)
        val image = ImageRef.fromBitmap(bitmap)
        val services = mapOf(
            "barcode scanner" to component.barcodeScannerFactory().create(),
            "barcode document parser" to component.barcodeDocumentParserFactory().create(),
            "MRZ scanner" to component.mrzScannerFactory().create(),
            "medical certificate scanner" to component.mcScannerFactory().create(),
            "check scanner" to component.checkScannerFactory().create(),
            "credit card scanner" to component.creditCardScannerFactory().create(),
            "document data extractor" to component.documentDataExtractorFactory().create(),
            "document quality analyzer" to component.documentQualityAnalyzerFactory().create(),
            "document scanner" to component.documentScannerFactory().create(),
            "document straightener" to component.documentStraightenerFactory().create(),
            "document cleanup" to component.documentCleanupFactory().create(image),
            "text pattern scanner" to component.textPatternScannerFactory().create(),
            "VIN scanner" to component.vinScannerFactory().create(),
        )
        assertEquals(emptyMap<String, Any>(), services.filterValues { it !is Result.Success })
    }
}
