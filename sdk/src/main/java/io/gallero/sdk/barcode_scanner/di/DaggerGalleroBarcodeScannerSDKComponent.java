/*
 * Assembles the SDK component from its two required modules. A caller gets a Builder from
 * builder(), sets both the AndroidModule and the GalleroBarcodeScannerSDKModule, then calls
 * build(). Each setter rejects null at once, and build() fails if either module was never set,
 * before both are handed to GalleroBarcodeScannerComponentImpl.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerGalleroBarcodeScannerSDKComponent {
  // With the constructor private, builder() is the only way in.
  private DaggerGalleroBarcodeScannerSDKComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AndroidModule androidModule;

    private GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule;

    private Builder() {
    }

    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroBarcodeScannerSDKModule(
        GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule) {
      this.galleroBarcodeScannerSDKModule = Preconditions.checkNotNull(galleroBarcodeScannerSDKModule);
      return this;
    }

    public GalleroBarcodeScannerSDKComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the module class that was
      // never set; the check runs before any component is built.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      Preconditions.checkBuilderRequirement(galleroBarcodeScannerSDKModule, GalleroBarcodeScannerSDKModule.class);
      return new GalleroBarcodeScannerComponentImpl(androidModule, galleroBarcodeScannerSDKModule);
    }
  }
}
