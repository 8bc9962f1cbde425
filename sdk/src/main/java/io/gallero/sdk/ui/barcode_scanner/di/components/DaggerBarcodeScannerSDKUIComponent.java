package io.gallero.sdk.ui.barcode_scanner.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.barcode.BarcodeScannerConfiguration;
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;

/**
 * Exposes services of a `GalleroBarcodeScannerSDKComponent` through
 * `BarcodeScannerSDKUIComponent`, so UI components depend only on this narrower interface.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerBarcodeScannerSDKUIComponent {
  private DaggerBarcodeScannerSDKUIComponent() {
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

    public BarcodeScannerSDKUIComponent build() {
      // Throws IllegalStateException when no parent SDK component was set; the setter itself
      // rejects null.
      Preconditions.checkBuilderRequirement(galleroBarcodeScannerSDKComponent, GalleroBarcodeScannerSDKComponent.class);
      return new BarcodeScannerSDKUIComponentImpl(galleroBarcodeScannerSDKComponent);
    }
  }

  // Holds no state of its own: every accessor asks the parent again, so instance lifetime and
  // sharing follow the parent.
  private static final class BarcodeScannerSDKUIComponentImpl implements BarcodeScannerSDKUIComponent {
    private final GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent;

    private final BarcodeScannerSDKUIComponentImpl barcodeScannerSDKUIComponentImpl = this;

    private BarcodeScannerSDKUIComponentImpl(
        GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponentParam) {
      this.galleroBarcodeScannerSDKComponent = galleroBarcodeScannerSDKComponentParam;

    }

    @Override
    public BarcodeScanner barcodeDetector() {
      // Each accessor throws NullPointerException when the parent returns null, so callers never
      // receive null.
      // The barcode-only SDK's component hands out the scanner factory: a new scanner per screen
      // with the default configuration, which the screen's view model sets when the camera opens.
      return galleroBarcodeScannerSDKComponent.barcodeScannerFactory().create(new BarcodeScannerConfiguration()).getOrThrow();
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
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
    public CameraUiSettings cameraUiSettings() {
      // The barcode-only SDK's current component configures no camera UI settings: the SDK module's
      // default (no CameraX flag) as GalleroSdkModule gives it without a configuration.
      return new CameraUiSettings(false);
    }

    @Override
    public Context provideContext() {
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideContext());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(galleroBarcodeScannerSDKComponent.provideApplication());
    }
  }
}
