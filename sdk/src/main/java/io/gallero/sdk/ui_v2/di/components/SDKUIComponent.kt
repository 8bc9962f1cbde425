/*
 * Exposes the SDK-wide services, storages, scanner factories and Android context that the
 * per-screen UI components need, as a Dagger graph built on SdkComponent. It declares no modules,
 * so each provision method must be met by a binding SdkComponent exposes or by an injectable
 * constructor. Dependent components see only what is listed here.
 */
package io.gallero.sdk.ui_v2.di.components

import android.app.Application
import android.content.Context
import dagger.Component
import io.gallero.sap.SapManager
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.ICheckScannerFactory
import io.gallero.sdk.creditcard.ICreditCardScannerFactory
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.mc.IMcScannerFactory
import io.gallero.sdk.mrz.IMrzScannerFactory
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.textpattern.ITextPatternScannerFactory
import io.gallero.sdk.ui_v2.common.di.SDKUISingleton
import io.gallero.sdk.vin.IVinScannerFactory

@SDKUISingleton
@Component(
    dependencies = [SdkComponent::class],
)
internal interface SDKUIComponent {
    /**
     * Deleting any provision method hides that type from every dependent component, whose graph
     * then fails to compile if one of its modules needs it.
     */
    fun sapManager(): SapManager

    fun pageStorageSettings(): PageStorageSettings

    fun pageFileStorage(): PageFileStorage

    fun documentStorage(): DocumentStorage

    fun barcodeFileStorage(): BarcodeFileStorage

    fun fileIOProcessor(): FileIOProcessor

    fun imageFileIOProcessor(): ImageFileIOProcessor

    fun documentApi(): DocumentApi

    fun analyticsTracker(): IGalleroAnalyticsTracker

    fun documentScannerFactory(): IDocumentScannerFactory

    fun documentCleanupFactory(): IDocumentCleanupFactory

    fun barcodeScannerFactory(): IBarcodeScannerFactory

    fun mrzScannerFactory(): IMrzScannerFactory

    fun textPatternScannerFactory(): ITextPatternScannerFactory

    fun vinScannerFactory(): IVinScannerFactory

    fun mcScannerFactory(): IMcScannerFactory

    fun checkScannerFactory(): ICheckScannerFactory

    fun creditCardScannerFactory(): ICreditCardScannerFactory

    fun documentQualityAnalyzerFactory(): IDocumentQualityAnalyzerFactory

    fun documentDataExtractorFactory(): IDocumentDataExtractorFactory

    fun provideCleaner(): Cleaner

    fun blobManager(): BlobManager

    /**
     * Context and Application are separate bindings; Dagger will not supply one where the other is
     * requested.
     */
    fun provideContext(): Context

    fun provideApplication(): Application
}
