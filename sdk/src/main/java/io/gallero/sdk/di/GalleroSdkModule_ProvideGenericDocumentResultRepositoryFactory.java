/*
 * Builds a ResultRepository<Object> by passing a Set of ResultStorage<Object> instances to the
 * module's provideGenericDocumentResultRepository. get() draws the set from storagesProvider and
 * hands it, with the stored module, to the static helper. The helper returns the module's result
 * after a null check. The binding is unscoped, so each get() makes a new call to the module.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import java.util.Set;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  // Whatever set this provider yields, including an empty one, is passed to the module without
  // filtering.
  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(GalleroSdkModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    return provideGenericDocumentResultRepository(module, storagesProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory create(GalleroSdkModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideGenericDocumentResultRepository(GalleroSdkModule instance,
      Set<ResultStorage<Object>> storages) {
    // A null repository from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultRepository(storages));
  }
}
