/*
 * Supplies Android's DownloadManager from AppModule.provideDownloadManager, which takes no
 * arguments, so this factory holds only the module. get and the static provideInstance both call
 * the module directly. Both throw NullPointerException if it returns null.
 */
package io.gallero.sdk.injection;

import android.app.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadManagerFactory implements Factory<DownloadManager> {
  private final AppModule module;

  public DownloadManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DownloadManager get() {
    // The module is called on every get; any reuse of one DownloadManager is up to the module.
    return Preconditions.checkNotNull(
        module.provideDownloadManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DownloadManager provideInstance(AppModule module) {
    return proxyProvideDownloadManager(module);
  }

  public static DownloadManagerFactory create(AppModule module) {
    return new DownloadManagerFactory(module);
  }

  /** Proxies {@link AppModule#provideDownloadManager()}. */
  public static DownloadManager proxyProvideDownloadManager(AppModule instance) {
    // Null results stop here with a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideDownloadManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
