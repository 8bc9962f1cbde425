package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroSdkModule_ProvideDefaultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideDefaultRepositoryFactory(GalleroSdkModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    return provideDefaultRepository(module, storagesProvider.get());
  }

  public static GalleroSdkModule_ProvideDefaultRepositoryFactory create(GalleroSdkModule module,
      Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideDefaultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideDefaultRepository(GalleroSdkModule instance,
      Set<ResultStorage<Object>> storages) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultRepository(storages));
  }
}
