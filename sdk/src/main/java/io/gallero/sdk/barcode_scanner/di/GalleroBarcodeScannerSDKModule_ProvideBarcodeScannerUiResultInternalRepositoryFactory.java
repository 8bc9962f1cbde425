/*
 * Builds the ResultRepository<Object> binding from a set of ResultStorage<Object> instances. get
 * first resolves the set through storagesProvider and then hands it to the module's
 * provideBarcodeScannerUiResultInternalRepository. The static method lets a caller that already
 * holds both the module and the set skip the provider.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroBarcodeScannerSDKModule module;

  // Held as a Provider rather than a Set, so the storages are resolved only when get is called,
  // not when the factory is constructed.
  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory(
      GalleroBarcodeScannerSDKModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // Each call fetches the set again and asks the module for a repository; nothing is cached, and
    // the binding carries no scope.
    return provideBarcodeScannerUiResultInternalRepository(module, storagesProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory create(
      GalleroBarcodeScannerSDKModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideBarcodeScannerUiResultInternalRepository(
      GalleroBarcodeScannerSDKModule instance, Set<ResultStorage<Object>> storages) {
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeScannerUiResultInternalRepository(storages));
  }
}
