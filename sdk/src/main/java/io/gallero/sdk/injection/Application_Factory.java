/*
 * Adapts AndroidModule.provideApplication to the Factory interface; get() passes through
 * provideInstance and the proxy, returning the Application the module was built with.
 */
package io.gallero.sdk.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Application_Factory implements Factory<Application> {
  private final AndroidModule module;

  public Application_Factory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(AndroidModule module) {
    return proxyProvideApplication(module);
  }

  public static Application_Factory create(AndroidModule module) {
    return new Application_Factory(module);
  }

  public static Application proxyProvideApplication(AndroidModule instance) {
    // A null here would mean the module was constructed with a null Application; checkNotNull
    // turns that into an immediate NullPointerException.
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
