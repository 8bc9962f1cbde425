/*
 * Supplies a TiffGeneratorManager from the module's provideTiffGeneratorManager, which is given a
 * Context and a FileIOProcessor. get() resolves the Context first, then the FileIOProcessor, and
 * passes both with the module to the static helper. The helper null-checks the result. The binding
 * is unscoped, so each get() calls the module again.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.tiff.TiffGeneratorManager;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideTiffGeneratorManagerFactory implements Factory<TiffGeneratorManager> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  // Only stores the module and both providers; nothing is resolved until get().
  public GalleroSdkModule_ProvideTiffGeneratorManagerFactory(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public TiffGeneratorManager get() {
    return provideTiffGeneratorManager(module, contextProvider.get(), fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideTiffGeneratorManagerFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideTiffGeneratorManagerFactory(module, contextProvider, fileIOProcessorProvider);
  }

  public static TiffGeneratorManager provideTiffGeneratorManager(GalleroSdkModule instance,
      Context context, FileIOProcessor fileIOProcessor) {
    // A null manager from the module is turned into a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideTiffGeneratorManager(context, fileIOProcessor));
  }
}
