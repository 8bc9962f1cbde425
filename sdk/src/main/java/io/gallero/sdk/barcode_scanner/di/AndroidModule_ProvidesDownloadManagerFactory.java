/*
 * Adapts AndroidModule.providesDownloadManager to Dagger's Factory. get() forwards to the static
 * helper, which calls the module and checks the result. The module casts getSystemService without
 * its own null check, so a device without the download service fails here with
 * NullPointerException, not in the module. Caching under the Singleton scope is left to the
 * component.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.DownloadManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AndroidModule_ProvidesDownloadManagerFactory implements Factory<DownloadManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesDownloadManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public DownloadManager get() {
    return providesDownloadManager(module);
  }

  public static AndroidModule_ProvidesDownloadManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesDownloadManagerFactory(module);
  }

  public static DownloadManager providesDownloadManager(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDownloadManager());
  }
}
