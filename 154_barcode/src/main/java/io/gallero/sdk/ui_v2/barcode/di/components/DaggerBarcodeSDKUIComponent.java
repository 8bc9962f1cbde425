/*
 * Exposes the scanner, barcode file storage, file I/O processors, Context and Application from a
 * GalleroBarcodeScannerSDKComponent that the Builder must receive before build(). Every accessor
 * forwards to that parent and throws NullPointerException if it returns null. Nothing is cached
 * here, so each call returns whatever the parent returns at that moment.
 */
package io.gallero.sdk.ui_v2.barcode.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBarcodeSDKUIComponent {
  private DaggerBarcodeSDKUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent;

    private Builder() {
    }

    public Builder galleroBarcodeScannerSDKComponent(
        GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent) {
      this.galleroBarcodeScannerSDKComponent = Preconditions.checkNotNull(galleroBarcodeScannerSDKComponent);
      return this;
    }

    /**
     * Throws IllegalStateException when no parent component was set; the setter has already
     * rejected null.
     */
    public BarcodeSDKUIComponent build() {
      Preconditions.checkBuilderRequirement(galleroBarcodeScannerSDKComponent, GalleroBarcodeScannerSDKComponent.class);
      return new BarcodeSDKUIComponentImpl(galleroBarcodeScannerSDKComponent);
    }
  }

  // Holds only the parent reference; every method is a checked pass-through, so the lifetime of
  // the returned objects is decided by the parent component.
  private static final class BarcodeSDKUIComponentImpl implements BarcodeSDKUIComponent {
    private final GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent;

    private final BarcodeSDKUIComponentImpl barcodeSDKUIComponentImpl = this;

    private BarcodeSDKUIComponentImpl(
        GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponentParam) {

      this.galleroBarcodeScannerSDKComponent = galleroBarcodeScannerSDKComponentParam;

    }

    @Override
    public BarcodeScanner barcodeScanner() {
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.barcodeScanner());
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      // The parent's method names differ from this interface (provideBarcodeFileStorage behind
      // barcodeFileStorage), so renaming on one side needs the matching change here.
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideBarcodeFileStorage());
    }

    @Override
    public FileIOProcessor fileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideFileIOProcessor());
    }

    @Override
    public ImageFileIOProcessor imageFileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideImageFileIOProcessor());
    }

    @Override
    public Context provideContext() {
      // provideContext() and provideApplication() are separate calls on the parent; this code does
      // not require them to return the same object.
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideContext());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideApplication());
    }
  }
}
