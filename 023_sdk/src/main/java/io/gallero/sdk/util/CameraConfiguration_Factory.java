/*
 * Supplies CameraConfiguration objects to Dagger through a stateless factory that constructs a
 * fresh CameraConfiguration on every get() call, since get() delegates to newInstance().
 */
package io.gallero.sdk.util;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CameraConfiguration_Factory implements Factory<CameraConfiguration> {
  @Override
  public CameraConfiguration get() {
    return newInstance();
  }

  // Every call returns the same factory, held by InstanceHolder; the JVM initializes that holder
  // class on first access, so no explicit locking is needed.
  public static CameraConfiguration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CameraConfiguration newInstance() {
    return new CameraConfiguration();
  }

  private static final class InstanceHolder {
    private static final CameraConfiguration_Factory INSTANCE = new CameraConfiguration_Factory();
  }
}
