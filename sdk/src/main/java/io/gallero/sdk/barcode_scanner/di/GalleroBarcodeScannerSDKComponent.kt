/*
 * Declares the Dagger singleton component built from the Android module and the barcode SDK
 * module, exposing the objects those modules provide. Providers marked @Singleton yield one
 * instance per component, while the others build a new object on each call.
 */
package io.gallero.sdk.barcode_scanner.di

import android.app.Application
import android.content.Context
import dagger.Component
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.result.ResultRepository
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidModule::class, GalleroBarcodeScannerSDKModule::class])
interface GalleroBarcodeScannerSDKComponent {
    fun sapManager(): SapManager
    fun barcodeScannerFactory(): IBarcodeScannerFactory
    fun barcodeDocumentParserFactory(): IBarcodeDocumentParserFactory
    fun provideBarcodeFileStorage() : BarcodeFileStorage
    fun provideFileIOProcessor() : FileIOProcessor
    fun provideImageFileIOProcessor(): ImageFileIOProcessor
    fun providePdfImagesExtractor(): PdfImagesExtractor
    fun provideContext(): Context
    fun provideApplication(): Application
    fun resultRepositories() : Set<ResultRepository<Any>>
}
