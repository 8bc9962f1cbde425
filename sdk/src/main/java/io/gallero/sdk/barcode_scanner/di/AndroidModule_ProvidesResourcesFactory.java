/*
 * Makes AndroidModule.providesResources available as a Factory. get() goes through the static
 * helper, which asks the module for the Application's Resources and rejects null with
 * NullPointerException. The static helper can also be called directly with any module instance.
 * This class caches nothing, so the recorded Singleton scope depends on the component wrapping it.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.content.res.Resources;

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
public final class AndroidModule_ProvidesResourcesFactory implements Factory<Resources> {
  private final AndroidModule module;

  public AndroidModule_ProvidesResourcesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return providesResources(module);
  }

  public static AndroidModule_ProvidesResourcesFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesResourcesFactory(module);
  }

  public static Resources providesResources(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesResources());
  }
}
