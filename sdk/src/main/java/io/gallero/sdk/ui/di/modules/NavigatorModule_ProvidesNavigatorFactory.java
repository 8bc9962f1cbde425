/*
 * Supplies the Navigator to Dagger from a NavigatorModule. get() goes through provideInstance to
 * the static proxy, which returns the module's providesNavigator result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.utils.navigator.Navigator;

public final class NavigatorModule_ProvidesNavigatorFactory implements Factory<Navigator> {
  private final NavigatorModule module;

  public NavigatorModule_ProvidesNavigatorFactory(NavigatorModule module) {
    this.module = module;
  }

  @Override
  public Navigator get() {
    return provideInstance(module);
  }

  public static Navigator provideInstance(NavigatorModule module) {
    return proxyProvidesNavigator(module);
  }

  public static NavigatorModule_ProvidesNavigatorFactory create(NavigatorModule module) {
    return new NavigatorModule_ProvidesNavigatorFactory(module);
  }

  public static Navigator proxyProvidesNavigator(NavigatorModule instance) {
    // A null result makes this call throw with the fixed message instead of handing null to the
    // caller.
    return Preconditions.checkNotNull(
        instance.providesNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
