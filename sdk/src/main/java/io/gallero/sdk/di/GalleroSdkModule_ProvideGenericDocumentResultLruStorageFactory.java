/*
 * Supplies a ResultStorage<Object> from the module's no-argument
 * provideGenericDocumentResultLruStorage as a Dagger Factory. The Singleton scope is only recorded
 * in the annotation. get() keeps nothing itself and asks the module again on every call.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.result.ResultStorage;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideGenericDocumentResultLruStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideGenericDocumentResultLruStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    return provideGenericDocumentResultLruStorage(module);
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultLruStorageFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideGenericDocumentResultLruStorageFactory(module);
  }

  public static ResultStorage<Object> provideGenericDocumentResultLruStorage(GalleroSdkModule instance) {
    // Throws NullPointerException if the module returns null, so a null storage never reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultLruStorage());
  }
}
