/*
 * Supplies Dagger with a Navigator by passing each get call to the module's providesNavigator
 * method and rejecting a null result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.utils.navigator.Navigator;

@DaggerGenerated
public final class NavigatorModule_ProvidesNavigatorFactory implements Factory<Navigator> {
  private final NavigatorModule module;

  public NavigatorModule_ProvidesNavigatorFactory(NavigatorModule module) {
    this.module = module;
  }

  @Override
  public Navigator get() {
    // Each call invokes the module method again, and this factory keeps no Navigator of its own.
    return providesNavigator(module);
  }

  public static NavigatorModule_ProvidesNavigatorFactory create(NavigatorModule module) {
    return new NavigatorModule_ProvidesNavigatorFactory(module);
  }

  public static Navigator providesNavigator(NavigatorModule instance) {
    // Throws if the module returns null, so no null Navigator is injected.
    return Preconditions.checkNotNullFromProvides(instance.providesNavigator());
  }
}
