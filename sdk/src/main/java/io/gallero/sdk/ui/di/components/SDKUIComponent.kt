/*
 * Root UI-level Dagger graph, scoped SDKUISingleton and built on SdkComponent. Each provision
 * method is the only route by which a type reaches the PerFragment components that list
 * SDKUIComponent as a dependency. Types not listed here stay invisible to them.
 */
package io.gallero.sdk.ui.di.components

import android.app.Application
import android.content.Context

import dagger.Component

import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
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
     * Exposes a set of ResultRepository bindings as a single type, so dependents receive every
     * repository in one collection.
     */
    fun resultRepositories() : Set<ResultRepository<Any>>

    fun pageStorageSettings() : PageStorageSettings

    fun pageFileStorage() : PageFileStorage

    fun barcodeFileStorage() : BarcodeFileStorage

    fun barcodeDetector() : BarcodeScanner

    fun fileIOProcessor() : FileIOProcessor

    fun imageFileIOProcessor() : ImageFileIOProcessor

    /**
     * The method name does not match the type: callers get an IDocumentScannerFactory.
     */
    fun contourDetector() : IDocumentScannerFactory

    fun pageProcessor() : PageProcessor

    fun draftPageFileStorage() : io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

    fun draftPageProcessor() : io.gallero.sdk.docprocessing.legacy.DraftPageProcessor

    fun draftPageStorageProcessor() : io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor

    fun provideCleaner() : Cleaner

    fun blobManager() : BlobManager

    fun cameraUiSettings() : CameraUiSettings

    fun ehicScanner() : io.gallero.sdk.hicscanner.HealthInsuranceCardScanner

    /**
     * Scanner engines are exposed one per method, so each feature component can request only the
     * engines it uses.
     */
    fun mrzScanner() : io.gallero.sdk.mrz.MrzScanner
    fun licensePlateScanner() : io.gallero.sdk.licenseplate.LicensePlateScanner
    fun textPatternScanner() : io.gallero.sdk.textpattern.TextPatternScanner
    fun genericTextRecognizer() : io.gallero.sdk.generictext.GenericTextRecognizer

    fun passportNfcScanner() : io.gallero.sdk.nfcscanner.passport.PassportNfcScanner

    fun nfcPassportFileStorage() : io.gallero.sdk.persistance.NfcPassportFileStorage
    fun documentDataExtractor() : io.gallero.sdk.documentdata.DocumentDataExtractor

    fun checkScanner() : io.gallero.sdk.check.CheckScanner

    fun mcScanner() : io.gallero.sdk.medicalcertificate.MedicalCertificateScanner

    fun idCardScanner() : io.gallero.sdk.idcardscanner.IdCardScanner

    fun idCardFileStorage() : io.gallero.sdk.persistance.IdCardFileStorage
    fun multipleObjectsDetector() : io.gallero.multipleobjectsscanner.MultipleObjectsDetector
    fun genericDocumentRecognizer() : io.gallero.sdk.genericdocument.GenericDocumentRecognizer

    /**
     * Lets dependent graphs inject Context and Application directly, alongside the services above.
     */
    fun provideContext() : Context

    fun provideApplication() : Application
}
