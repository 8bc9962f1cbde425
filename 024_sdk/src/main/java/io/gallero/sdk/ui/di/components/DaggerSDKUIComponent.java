package io.gallero.sdk.ui.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.NfcPassportFileStorage;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

/**
 * Exposes objects from SdkComponent to the UI components. Every accessor delegates on each call,
 * keeps no copy, and throws NullPointerException if SdkComponent returns null. Because nothing is
 * cached, scoping depends entirely on SdkComponent.
 */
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
  // The only source for every accessor in this class.
  private final SdkComponent sdkComponent;

  // Only Builder.build calls this, after checking that sdkComponent was set.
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
  public PageStorage pageStorage() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorage());
  }

  @Override
  public PageStorageSettings pageStorageSettings() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageSettings());
  }

  @Override
  public PageFileStorage pageFileStorage() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.providePageFileStorage());
  }

  @Override
  public BarcodeFileStorage barcodeFileStorage() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideBarcodeFileStorage());
  }

  @Override
  public PageStorageProcessor pageStorageProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageProcessor());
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
  public ImageProcessor imageProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.imageProcessor());
  }

  @Override
  public ContourDetector contourDetector() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.contourDetector());
  }

  @Override
  public GalleroBarcodeDetector barcodeDetector() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeDetector());
  }

  @Override
  public MRZScanner mrzScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
  }

  // Accessor names here do not always match those in SdkComponent: ehicScanner reads hicScanner,
  // mcScanner reads mcRecognizer, provideCleaner reads cleaner, and blobManager reads blobManger.
  // Renaming either side must keep these pairs aligned.
  @Override
  public HealthInsuranceCardScanner ehicScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.hicScanner());
  }

  @Override
  public GenericTextRecognizer genericTextRecognizer() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.genericTextRecognizer());
  }

  @Override
  public LicensePlateScanner licensePlateScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.licensePlateScanner());
  }

  @Override
  public MedicalCertificateRecognizer mcScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.mcRecognizer());
  }

  @Override
  public DraftPagesRepository draftPagesRepository() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.draftPagesRepository());
  }

  @Override
  public PageProcessor pageProcessor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.pageProcessor());
  }

  @Override
  public Cleaner provideCleaner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
  }

  @Override
  public MultipleObjectsDetector multipleObjectsDetector() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.multipleObjectsDetector());
  }

  @Override
  public GenericDocumentRecognizer genericDocumentRecognizer() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.genericDocumentRecognizer());
  }

  @Override
  public PassportNfcScanner passportNfcScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.passportNfcScanner());
  }

  @Override
  public NfcPassportFileStorage nfcPassportFileStorage() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.nfcPassportFileStorage());
  }

  @Override
  public BlobManager blobManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.blobManger());
  }

  @Override
  public CameraUiSettings cameraUiSettings() {
    // Read by DaggerNfcPassportComponent on every fragment injection, so a null here fails each
    // inject call.
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideCameraUiSettings());
  }

  @Override
  public Context provideContext() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
  }

  @Override
  public Application provideApplication() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
  }

  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if sdkComponent was never set. The setter already rejects null
     * with NullPointerException.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new DaggerSDKUIComponent(sdkComponent);
    }
  }
}
