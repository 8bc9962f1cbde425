/*
 * Hands Dagger the SDK's analytics manager by asking the held GalleroSdkModule for it. Both get()
 * and the static accessor go through one static method, which rejects a null result. This factory
 * keeps no instance of its own: each get() calls the module again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.analytics.IGalleroAnalyticsManager;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroSdkModule_ProvidesGalleroAnalyticsManagerFactory implements Factory<IGalleroAnalyticsManager> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesGalleroAnalyticsManagerFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IGalleroAnalyticsManager get() {
    return providesGalleroAnalyticsManager(module);
  }

  public static GalleroSdkModule_ProvidesGalleroAnalyticsManagerFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesGalleroAnalyticsManagerFactory(module);
  }

  public static IGalleroAnalyticsManager providesGalleroAnalyticsManager(GalleroSdkModule instance) {
    // A null from the module method throws a NullPointerException here, so injection sites never
    // receive a null manager.
    return Preconditions.checkNotNullFromProvides(instance.providesGalleroAnalyticsManager());
  }
}
