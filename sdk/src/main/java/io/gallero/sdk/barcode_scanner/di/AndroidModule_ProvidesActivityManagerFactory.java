/*
 * Fits AndroidModule.providesActivityManager to Dagger's Factory interface. get() forwards the
 * stored module to the static helper, which calls the module and checks that the result is not
 * null. The class keeps no instance, so each get() asks the module again, and the recorded
 * Singleton scope is left for the enclosing component to apply.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.ActivityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AndroidModule_ProvidesActivityManagerFactory implements Factory<ActivityManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesActivityManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public ActivityManager get() {
    return providesActivityManager(module);
  }

  public static AndroidModule_ProvidesActivityManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesActivityManagerFactory(module);
  }

  public static ActivityManager providesActivityManager(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesActivityManager());
  }
}
