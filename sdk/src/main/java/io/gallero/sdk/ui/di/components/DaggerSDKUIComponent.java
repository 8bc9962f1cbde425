/*
 * Exposes to the UI screens the objects they need, each accessor reading from the single
 * SdkComponent. Many accessors return the SDK component's object after checkNotNullFromComponent,
 * which throws NullPointerException on null. Others build a new object on every call, either from
 * an SDK factory with a default configuration unwrapped through getOrThrow, or by constructing it
 * over the application or the blob manager. No field other than the SdkComponent exists, so
 * nothing is cached here. The Builder must be given an SdkComponent before build.
 */
package io.gallero.sdk.ui.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.barcode.BarcodeScannerConfiguration;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerSDKUIComponent implements SDKUIComponent {
  // The only state; every accessor reads through it, so a component is bound to one SdkComponent
  // for its lifetime.
  private final SdkComponent sdkComponent;

  // Reached only from Builder.build after the SdkComponent has been checked as non-null.
  private DaggerSDKUIComponent(SdkComponent sdkComponentParam) {
    this.sdkComponent = sdkComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public SapManager sapManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
  }

  @Override
  public Set<ResultRepository<Object>> resultRepositories() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.resultRepositories());
  }

  @Override
  public PageStorageSettings pageStorageSettings() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageSettings());
  }

  @Override
  public PageFileStorage pageFileStorage() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideLegacyPageFileStorage());
  }

  @Override
  public BarcodeFileStorage barcodeFileStorage() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideBarcodeFileStorage());
  }

  @Override
  public FileIOProcessor fileIOProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideFileIOProcessor());
  }

  @Override
  public ImageFileIOProcessor imageFileIOProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideImageFileIOProcessor());
  }

  @Override
  public IDocumentScannerFactory contourDetector() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.documentScannerFactory());
  }

  @Override
  public PageProcessor pageProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.pageProcessor());
  }

  @Override
  public io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage draftPageFileStorage() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageFileStorage());
  }

  @Override
  public io.gallero.sdk.docprocessing.legacy.DraftPageProcessor draftPageProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageProcessor());
  }

  @Override
  public io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor draftPageStorageProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageStorageProcessor());
  }

  @Override
  public Cleaner provideCleaner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
  }

  @Override
  public BlobManager blobManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.blobManger());
  }

  @Override
  public BarcodeScanner barcodeDetector() {
    // A new scanner for each screen, from the SDK's barcode scanner factory with the default
    // configuration; the screen's view model configures it when the camera opens.
    return sdkComponent.barcodeScannerFactory().create(new BarcodeScannerConfiguration()).getOrThrow();
  }

  @Override
  public io.gallero.sdk.mrz.MrzScanner mrzScanner() {
    // A new scanner for each screen, from the SDK's MRZ scanner factory with the default configuration.
    return sdkComponent.mrzScannerFactory().create(new io.gallero.sdk.mrz.MrzScannerConfiguration()).getOrThrow();
  }

  @Override
  public io.gallero.sdk.nfcscanner.passport.PassportNfcScanner passportNfcScanner() {
    // Constructed with no arguments on every call. The NFC passport component's
    // PassportNfcScannerProvider calls this on each get, so each get yields a distinct scanner.
    return new io.gallero.sdk.nfcscanner.passport.PassportNfcScanner();
  }

  @Override
  public io.gallero.sdk.persistance.NfcPassportFileStorage nfcPassportFileStorage() {
    // The application is checked before construction, so a null from the SDK fails here with
    // NullPointerException and never reaches the storage constructor.
    return new io.gallero.sdk.persistance.NfcPassportFileStorage(Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication()));
  }

  @Override
  public io.gallero.sdk.idcardscanner.IdCardScanner idCardScanner() {
    // A new scanner for each screen, over the SDK's blobs (its frame handler checks the licence).
    return new io.gallero.sdk.idcardscanner.DefaultIdCardScanner(Preconditions.checkNotNullFromComponent(sdkComponent.blobManger()));
  }

  @Override
  public io.gallero.sdk.persistance.IdCardFileStorage idCardFileStorage() {
    // Built like the NFC passport storage: a new instance over the checked application on each
    // call.
    return new io.gallero.sdk.persistance.IdCardFileStorage(Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication()));
  }

  @Override
  public io.gallero.sdk.hicscanner.HealthInsuranceCardScanner ehicScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.hicScanner());
  }

  @Override
  public io.gallero.sdk.licenseplate.LicensePlateScanner licensePlateScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.licensePlateScanner());
  }

  @Override
  public io.gallero.sdk.check.CheckScanner checkScanner() {
    // A new check scanner per call with a default configuration; getOrThrow unwraps the factory
    // result, so a failed create is raised from this accessor rather than returned.
    return sdkComponent.checkScannerFactory().create(new io.gallero.sdk.check.CheckScannerConfiguration()).getOrThrow();
  }

  @Override
  public io.gallero.multipleobjectsscanner.MultipleObjectsDetector multipleObjectsDetector() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.multipleObjectsDetector());
  }

  @Override
  public io.gallero.sdk.medicalcertificate.MedicalCertificateScanner mcScanner() {
    // Unlike the other factory-based accessors, create here takes no configuration object.
    return sdkComponent.mcScannerFactory().create().getOrThrow();
  }

  @Override
  public io.gallero.sdk.generictext.GenericTextRecognizer genericTextRecognizer() {
    return new io.gallero.sdk.generictext.DefaultGenericTextRecognizer(sdkComponent.blobManger());
  }

  @Override
  public io.gallero.sdk.textpattern.TextPatternScanner textPatternScanner() {
    // Same pattern as the check scanner: a default configuration, a new scanner per call, and a
    // failure raised through getOrThrow.
    return sdkComponent.textPatternScannerFactory().create(new io.gallero.sdk.textpattern.TextPatternScannerConfiguration()).getOrThrow();
  }

  @Override
  public io.gallero.sdk.genericdocument.GenericDocumentRecognizer genericDocumentRecognizer() {
    // A new recognizer for each screen, over the SDK's blobs (its frame handler checks the licence).
    return new io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer(Preconditions.checkNotNullFromComponent(sdkComponent.blobManger()));
  }

  @Override
  public io.gallero.sdk.documentdata.DocumentDataExtractor documentDataExtractor() {
    // A new extractor per call from the SDK factory with a default configuration, unwrapped
    // through getOrThrow.
    return sdkComponent.documentDataExtractorFactory().create(new io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration()).getOrThrow();
  }

  @Override
  public CameraUiSettings cameraUiSettings() {
    // The NFC passport component reads this at every fragment injection, so whatever the SDK
    // returns at that moment is what the fragment gets.
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideCameraUiSettings());
  }

  @Override
  public Context provideContext() {
    // Backs the ContextProvider of the NFC passport component, which feeds its NFC state and
    // camera permission use cases.
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
  }

  @Override
  public Application provideApplication() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
  }

  // The setter rejects null with NullPointerException, and build throws IllegalStateException
  // naming SdkComponent if it was never called.
  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new DaggerSDKUIComponent(sdkComponent);
    }
  }
}
