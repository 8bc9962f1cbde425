/*
 * Supplies a DraftPagesRepository by resolving a PageStorageProcessor and handing it to
 * GalleroSdkModule.providesDraftPagesRepository. No repository is held here, so each get() call
 * runs the module method once more; sharing one repository across callers relies on scoping
 * outside this class.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.PageStorageProcessor;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesDraftPagesRepositoryFactory implements Factory<DraftPagesRepository> {
  private final GalleroSdkModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  public GalleroSdkModule_ProvidesDraftPagesRepositoryFactory(GalleroSdkModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
  }

  @Override
  public DraftPagesRepository get() {
    // The PageStorageProcessor is resolved before the module is called, so a failure inside that
    // provider propagates out of get() and no repository is built.
    return providesDraftPagesRepository(module, pageStorageProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidesDraftPagesRepositoryFactory create(
      GalleroSdkModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    return new GalleroSdkModule_ProvidesDraftPagesRepositoryFactory(module, pageStorageProcessorProvider);
  }

  public static DraftPagesRepository providesDraftPagesRepository(GalleroSdkModule instance,
      PageStorageProcessor pageStorageProcessor) {
    // A null repository from the module ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providesDraftPagesRepository(pageStorageProcessor));
  }
}
