/*
 * get() forwards to the static helper, which asks GalleroSdkModule for the detector and throws
 * NullPointerException if the module returns null. Nothing is cached, so every get() calls the
 * module again.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;

/**
 * Supplies MultipleObjectsDetector through the module.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory implements Factory<MultipleObjectsDetector> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public MultipleObjectsDetector get() {
    return providesMultipleObjectsDetector(module);
  }

  public static GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory(module);
  }

  // Static, so component code that already holds a module instance can obtain the detector without
  // creating this factory.
  public static MultipleObjectsDetector providesMultipleObjectsDetector(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesMultipleObjectsDetector());
  }
}
