/*
 * Supplies SdkComponentProvider by passing an Android Context, obtained from contextProvider, to
 * the module's provideSdkComponentProvider method. The Context is looked up only when get is
 * called, so constructing the factory needs no live Context.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton appears here only as scope metadata; get itself calls the module and resolves the
 * Context again on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory implements Factory<SdkComponentProvider> {
  private final GalleroBarcodeScannerSDKModule module;

  private final Provider<Context> contextProvider;

  public GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory(
      GalleroBarcodeScannerSDKModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SdkComponentProvider get() {
    return provideSdkComponentProvider(module, contextProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<Context> contextProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideSdkComponentProviderFactory(module, contextProvider);
  }

  public static SdkComponentProvider provideSdkComponentProvider(
      GalleroBarcodeScannerSDKModule instance, Context context) {
    // A null result from the module raises an exception instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSdkComponentProvider(context));
  }
}
