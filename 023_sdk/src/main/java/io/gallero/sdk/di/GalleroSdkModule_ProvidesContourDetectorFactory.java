/*
 * Supplies a ContourDetector from GalleroSdkModule.providesContourDetector, which takes no
 * dependencies, so the factory needs only the module instance.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesContourDetectorFactory implements Factory<ContourDetector> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesContourDetectorFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ContourDetector get() {
    // Calls the module each time with nothing cached, so whether callers share one detector
    // depends on the module method or on scoping outside this class.
    return providesContourDetector(module);
  }

  public static GalleroSdkModule_ProvidesContourDetectorFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesContourDetectorFactory(module);
  }

  public static ContourDetector providesContourDetector(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesContourDetector());
  }
}
