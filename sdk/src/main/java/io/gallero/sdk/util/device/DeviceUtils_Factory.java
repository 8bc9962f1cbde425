/*
 * Builds DeviceUtils objects for Dagger from a Context obtained through an injected Provider.
 */
package io.gallero.sdk.util.device;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceUtils_Factory implements Factory<DeviceUtils> {
  private final Provider<Context> contextProvider;

  public DeviceUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceUtils get() {
    // The Context is requested from the Provider only here, at get() time, not when the factory is
    // created.
    return newInstance(contextProvider.get());
  }

  public static DeviceUtils_Factory create(Provider<Context> contextProvider) {
    return new DeviceUtils_Factory(contextProvider);
  }

  // Lets callers that already hold a Context skip the Provider and construct DeviceUtils directly.
  public static DeviceUtils newInstance(Context context) {
    return new DeviceUtils(context);
  }
}
