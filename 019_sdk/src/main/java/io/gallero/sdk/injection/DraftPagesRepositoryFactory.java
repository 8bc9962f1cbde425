/*
 * Produces a DraftPagesRepository by resolving a PageStorageProcessor and handing it to
 * SdkModule.provideDraftPagesRepository. The provider is held until get(), and every get()
 * resolves it again and calls the module again. Whether callers share one repository depends on
 * the module and the provider, not on this class.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.PageStorageProcessor;

import javax.inject.Provider;

public final class DraftPagesRepositoryFactory implements Factory<DraftPagesRepository> {
  private final SdkModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  /**
   * Stores its arguments unchecked. A null module or provider fails only when get() first
   * dereferences it.
   */
  public DraftPagesRepositoryFactory(SdkModule module,
                                     Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
  }

  @Override
  public DraftPagesRepository get() {
    return proxyProvideDraftPagesRepository(module, pageStorageProcessorProvider);
  }

  public static DraftPagesRepository proxyProvideDraftPagesRepository(
      SdkModule instance, Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    // The processor is taken from its provider on each call and is not kept.
    return provideDraftPagesRepository(instance, pageStorageProcessorProvider.get());
  }

  public static DraftPagesRepositoryFactory create(SdkModule module,
                                                   Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    return new DraftPagesRepositoryFactory(module, pageStorageProcessorProvider);
  }

  public static DraftPagesRepository provideDraftPagesRepository(SdkModule instance,
                                                                 PageStorageProcessor pageStorageProcessor) {
    // checkNotNull turns a null repository into a NullPointerException with this message rather
    // than returning it.
    return Preconditions.checkNotNull(instance.provideDraftPagesRepository(pageStorageProcessor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
