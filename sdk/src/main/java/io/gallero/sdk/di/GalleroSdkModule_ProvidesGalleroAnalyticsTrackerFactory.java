/*
 * Hands Dagger the SDK's analytics tracker, mirroring the manager factory beside it. The held
 * module is asked for a tracker on every get() call, because nothing is cached here. The static
 * providesGalleroAnalyticsTracker method lets callers obtain a tracker from any module instance
 * without building a factory.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.analytics.IGalleroAnalyticsTracker;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroSdkModule_ProvidesGalleroAnalyticsTrackerFactory implements Factory<IGalleroAnalyticsTracker> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesGalleroAnalyticsTrackerFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IGalleroAnalyticsTracker get() {
    return providesGalleroAnalyticsTracker(module);
  }

  public static GalleroSdkModule_ProvidesGalleroAnalyticsTrackerFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesGalleroAnalyticsTrackerFactory(module);
  }

  public static IGalleroAnalyticsTracker providesGalleroAnalyticsTracker(GalleroSdkModule instance) {
    // A null tracker from the module stops with a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providesGalleroAnalyticsTracker());
  }
}
