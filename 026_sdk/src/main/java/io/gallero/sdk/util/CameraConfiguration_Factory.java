/*
 * Supplies CameraConfiguration objects to Dagger through a factory that keeps no state and is
 * shared as one instance.
 */
package io.gallero.sdk.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CameraConfiguration_Factory implements Factory<CameraConfiguration> {
  @Override
  public CameraConfiguration get() {
    // Each call builds a fresh object; nothing here caches it.
    return newInstance();
  }

  public static CameraConfiguration_Factory create() {
    // The holder class initializes on first access, so the shared factory is created lazily and
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static CameraConfiguration newInstance() {
    return new CameraConfiguration();
  }

  private static final class InstanceHolder {
    private static final CameraConfiguration_Factory INSTANCE = new CameraConfiguration_Factory();
  }
}
