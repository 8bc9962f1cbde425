/*
 * Exposes the services of an SdkComponent under the SDKUIComponent interface so UI-level
 * components can depend on them. The Builder requires an SdkComponent, and build() wraps it in
 * SDKUIComponentImpl. Each accessor forwards to one SdkComponent method and checks the result for
 * null, with no caching of its own, so any reuse of instances depends on SdkComponent.
 */
package io.gallero.sdk.ui_v2.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker;
import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.check.ICheckScannerFactory;
import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;
import io.gallero.sdk.mc.IMcScannerFactory;
import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.vin.IVinScannerFactory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerSDKUIComponent {
  // Not instantiable; use builder().
  private DaggerSDKUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Holds the one required dependency until build() is called.
  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    /**
     * Null is rejected here with a NullPointerException rather than deferred to build().
     */
    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if sdkComponent() was never called.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new SDKUIComponentImpl(sdkComponent);
    }
  }

  // Pure delegation: no fields besides the wrapped SdkComponent and a self-reference.
  private static final class SDKUIComponentImpl implements SDKUIComponent {
    private final SdkComponent sdkComponent;

    private final SDKUIComponentImpl sDKUIComponentImpl = this;

    /**
     * The SdkComponent is stored as given and consulted on every accessor call.
     */
    SDKUIComponentImpl(SdkComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;
    }

    /**
     * Each accessor like this one throws NullPointerException if the SdkComponent returns null, so
     * callers never receive null.
     */
    @Override
    public SapManager sapManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
    }

    /**
     * Accessor names here do not always match the delegated method names; this one forwards to
     * providePageStorageSettings(), so a rename on either side needs the matching edit.
     */
    @Override
    public PageStorageSettings pageStorageSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageSettings());
    }

    @Override
    public PageFileStorage pageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageFileStorage());
    }

    @Override
    public DocumentStorage documentStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDocumentStorage());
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
    public DocumentApi documentApi() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDocumentApi());
    }

    @Override
    public IGalleroAnalyticsTracker analyticsTracker() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideAnalyticsTracker());
    }

    @Override
    public IDocumentScannerFactory documentScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.documentScannerFactory());
    }

    @Override
    public IDocumentCleanupFactory documentCleanupFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.documentCleanupFactory());
    }

    @Override
    public IBarcodeScannerFactory barcodeScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeScannerFactory());
    }

    /**
     * When this implementation is passed to DaggerMrzCameraComponent's builder, its
     * MrzScannerFactoryProvider calls this method on each get().
     */
    @Override
    public IMrzScannerFactory mrzScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScannerFactory());
    }

    @Override
    public ITextPatternScannerFactory textPatternScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.textPatternScannerFactory());
    }

    @Override
    public IVinScannerFactory vinScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.vinScannerFactory());
    }

    @Override
    public IMcScannerFactory mcScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mcScannerFactory());
    }

    @Override
    public ICheckScannerFactory checkScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.checkScannerFactory());
    }

    @Override
    public ICreditCardScannerFactory creditCardScannerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.creditCardScannerFactory());
    }

    @Override
    public IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.documentQualityAnalyzerFactory());
    }

    @Override
    public IDocumentDataExtractorFactory documentDataExtractorFactory() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.documentDataExtractorFactory());
    }

    /**
     * Forwards to cleaner(), not to a method named provideCleaner.
     */
    @Override
    public Cleaner provideCleaner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
    }

    /**
     * Forwards to blobManger(), spelled as SdkComponent declares it.
     */
    @Override
    public BlobManager blobManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.blobManger());
    }

    /**
     * When used as the MRZ component's parent, its ProvideContextProvider calls this on every
     * get(), so each lookup goes through to the SdkComponent.
     */
    @Override
    public Context provideContext() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    /**
     * Forwards to provideApplication() with the same null check as the Context accessor.
     */
    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }
  }
}
