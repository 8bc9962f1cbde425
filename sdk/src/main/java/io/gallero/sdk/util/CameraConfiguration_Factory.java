/*
 * Dagger factory for CameraConfiguration. create() hands out one shared factory instance, and
 * get() builds a new CameraConfiguration on every call, as both static helpers also do.
 */
package io.gallero.sdk.util;

import dagger.internal.Factory;

public final class CameraConfiguration_Factory implements Factory<CameraConfiguration> {
  private static final CameraConfiguration_Factory INSTANCE = new CameraConfiguration_Factory();

  @Override
  public CameraConfiguration get() {
    return provideInstance();
  }

  public static CameraConfiguration provideInstance() {
    return new CameraConfiguration();
  }

  public static CameraConfiguration_Factory create() {
    return INSTANCE;
  }

  public static CameraConfiguration newCameraConfiguration() {
    return new CameraConfiguration();
  }
}
