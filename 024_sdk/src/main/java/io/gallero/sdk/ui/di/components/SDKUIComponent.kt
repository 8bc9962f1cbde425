package io.gallero.sdk.ui.di.components

import android.app.Application
import android.content.Context

import dagger.Component

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.DraftPagesRepository
import io.gallero.sdk.persistence.NfcPassportFileStorage
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.SDKUISingleton
import io.gallero.sdk.ui.result.ResultRepository

@SDKUISingleton
@Component(
    dependencies = [SdkComponent::class]
)
interface SDKUIComponent {

    // SapManager
    fun sapManager() : SapManager

    /**
     * The key is the full generic type, so a request with another type argument finds no binding.
     */
    fun resultRepositories() : Set<ResultRepository<Any>>

    fun pageStorage() : PageStorage

    fun pageStorageSettings() : PageStorageSettings

    fun pageFileStorage() : PageFileStorage

    fun barcodeFileStorage() : BarcodeFileStorage

    fun pageStorageProcessor() : PageStorageProcessor

    fun fileIOProcessor() : FileIOProcessor

    fun imageFileIOProcessor() : ImageFileIOProcessor

    fun imageProcessor() : ImageProcessor

    fun contourDetector() : ContourDetector

    fun barcodeDetector() : GalleroBarcodeDetector

    fun mrzScanner() : MRZScanner

    fun ehicScanner() : HealthInsuranceCardScanner

    fun genericTextRecognizer() : GenericTextRecognizer

    fun licensePlateScanner() : LicensePlateScanner

    fun mcScanner() : MedicalCertificateRecognizer

    fun draftPagesRepository() : DraftPagesRepository

    fun pageProcessor() : PageProcessor

    fun provideCleaner() : Cleaner

    fun multipleObjectsDetector() : MultipleObjectsDetector

    fun genericDocumentRecognizer() : GenericDocumentRecognizer

    fun passportNfcScanner() : PassportNfcScanner

    fun nfcPassportFileStorage() : NfcPassportFileStorage

    fun blobManager() : BlobManager

    fun cameraUiSettings() : CameraUiSettings

    /**
     * Context and Application are separate keys; a request for one is never met by the other's
     * method.
     */
    fun provideContext() : Context

    fun provideApplication() : Application
}
