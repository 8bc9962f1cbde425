/*
 * Links GalleroBarcodeScannerSDKModule.providesSapManager to Dagger. get() takes the Application
 * from applicationProvider, and the static helper passes it to the module and throws
 * NullPointerException if null comes back. The Singleton scope is only recorded here; this class
 * calls the module on every get(), so a single shared SapManager depends on the component caching
 * this factory.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory implements Factory<SapManager> {
  private final GalleroBarcodeScannerSDKModule module;

  // Resolved inside get(), so the Application is looked up only when a SapManager is requested.
  private final Provider<Application> applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapManager get() {
    return providesSapManager(module, applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory(module, applicationProvider);
  }

  public static SapManager providesSapManager(GalleroBarcodeScannerSDKModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesSapManager(application));
  }
}
