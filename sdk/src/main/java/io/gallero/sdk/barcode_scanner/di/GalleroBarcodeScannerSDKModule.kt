/*
 * Supplies the Dagger bindings of the barcode SDK from the Configuration passed to its
 * constructor. The file storage path, the file IO processor and the PDF images extractor are
 * chosen from that configuration when they are requested. The scanner and parser factories are
 * plain new instances. The UI result storage and repository are contributed to sets, and the
 * repository finds its storage in the storage set by accepted type.
 */
package io.gallero.sdk.barcode_scanner.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeDocumentParserFactory
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalLruStorage
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalRepository
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.di.DependencyCheckUtils
import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import javax.inject.Singleton

@Module
internal class GalleroBarcodeScannerSDKModule(
    val configuration: GalleroBarcodeScannerSDK.Configuration
) {

    @Provides
    @Singleton
    fun providesSapManager(application: Application): SapManager {
        // Marked @Singleton, so the component holds one SapManager taken from SapProvider.
        return SapProvider(application).get()
    }

    @Provides
    fun galleroBarcodeScanner(): IBarcodeScannerFactory {
        return BarcodeScannerFactory()
    }

    @Provides
    fun galleroBarcodeDocumentParser(): IBarcodeDocumentParserFactory {
        return BarcodeDocumentParserFactory()
    }

    @Provides
    fun providesBarcodeFileStorage(application: Application): BarcodeFileStorage {
        // When no directory was configured, an empty string is passed as the path.
        val path = configuration.sdkFilesDirectory?.path ?: ""
        return BarcodeFileStorage(application, path)
    }

    @Provides
    @Singleton
    fun provideFileIOProcessor(application: Application): FileIOProcessor {
        // Marked @Singleton, so the ImageFileIOProcessor binding and every consumer share one
        // processor. With encryption on, a custom processor wins; otherwise
        // EncryptedFileIOProcessor is built, and if its class is absent at runtime the
        // NoClassDefFoundError is rethrown as EncryptionInitException. With encryption off, any
        // custom processor is ignored.
        return if (configuration.fileStorageSettings.encryptionEnabled) {
            configuration.fileStorageSettings.customFileIOProcessor
                ?: try {
                    EncryptedFileIOProcessor(application)
                } catch (e: NoClassDefFoundError) {
                    throw EncryptionInitException("Could not initialize an encrypted image storage! Please, check that you added dependency on io.gallero:sdk-crypto-persistence:VERSION")
                }
        } else {
            DefaultFileIOProcessor(application)
        }
    }

    @Provides
    fun provideImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor {
        // Returns the singleton FileIOProcessor itself, so both bindings refer to one object.
        return fileIOProcessor
    }

    @Provides
    fun providePdfImagesExtractor(application: Application): PdfImagesExtractor {
        // Null settings fall back to the Android extractor, and PDFIUM runs the dependency check
        // before building. Without @Singleton, each injection gets a new extractor.
        return when (configuration.pdfImagesExtractorSettings?.extractorType) {
            null, PdfImagesExtractor.Type.ANDROID_PDF_WRITER -> DefaultPdfImagesExtractor()
            PdfImagesExtractor.Type.PDFIUM -> {
                DependencyCheckUtils.checkDependency(BarcodeDependencyCheck.PDFIUM_IMAGES)
                PdfiumPdfImagesExtractor(application)
            }
        }
    }

    @Provides
    @IntoSet
    @Suppress("UNCHECKED_CAST")
    fun provideBarcodeScannerUiResultInternalRepository(storages: Set<ResultStorage<@JvmSuppressWildcards Any>>): ResultRepository<@JvmSuppressWildcards Any> {
        // first throws if no storage in the set accepts BarcodeScannerUiResultInternal; the LRU
        // storage provided below is contributed to that set. The unchecked cast relies on
        // acceptedType matching the storage's element type.
        val storage = storages
            .first { it.acceptedType == BarcodeScannerUiResultInternal::class.java }
                as ResultStorage<BarcodeScannerUiResultInternal>
        return BarcodeScannerUiResultInternalRepository(storage) as ResultRepository<Any>
    }

    @Provides
    @Singleton
    @IntoSet
    fun provideBarcodeScannerUiResultInternalLruStorage(): ResultStorage<@JvmSuppressWildcards Any> {
        // Marked @Singleton, so the repository and any other user of the storage set share one
        // storage.
        return BarcodeScannerUiResultInternalLruStorage() as ResultStorage<Any>
    }

    @Provides
    @Singleton
    fun provideSdkComponentProvider(context: Context): SdkComponentProvider = SdkComponentProvider(context)
}
