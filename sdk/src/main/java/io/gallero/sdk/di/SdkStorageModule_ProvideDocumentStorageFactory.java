/*
 * Wraps SdkStorageModule.provideDocumentStorage, which takes no inputs, so the factory needs only
 * the module. get() calls it on every call, and a null result is rejected.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.document.DocumentStorage;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SdkStorageModule_ProvideDocumentStorageFactory implements Factory<DocumentStorage> {
  private final SdkStorageModule module;

  public SdkStorageModule_ProvideDocumentStorageFactory(SdkStorageModule module) {
    this.module = module;
  }

  public static SdkStorageModule_ProvideDocumentStorageFactory create(SdkStorageModule module) {
    return new SdkStorageModule_ProvideDocumentStorageFactory(module);
  }

  public static DocumentStorage provideDocumentStorage(SdkStorageModule instance) {
    // The DocumentStorage returned here is the type the DocumentApi and DocumentPageStorage
    // factories request through their providers.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentStorage());
  }

  @Override
  public DocumentStorage get() {
    return provideDocumentStorage(module);
  }
}
