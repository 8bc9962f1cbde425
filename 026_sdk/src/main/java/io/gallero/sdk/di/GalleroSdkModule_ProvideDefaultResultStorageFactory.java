package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.result.ResultStorage;

import javax.annotation.processing.Generated;

@ScopeMetadata("javax.inject.Singleton")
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
public final class GalleroSdkModule_ProvideDefaultResultStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideDefaultResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    return provideDefaultResultStorage(module);
  }

  public static GalleroSdkModule_ProvideDefaultResultStorageFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideDefaultResultStorageFactory(module);
  }

  public static ResultStorage<Object> provideDefaultResultStorage(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultResultStorage());
  }
}
