/*
 * Wraps AndroidModule.providesPackageManager as a Dagger Factory. get() passes the stored module
 * to the static helper, which fetches the Application's PackageManager and throws
 * NullPointerException on a null result. The factory has no state beyond the module, so each get()
 * calls the module again, and the Singleton scope noted above is applied by the component.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.content.pm.PackageManager;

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
public final class AndroidModule_ProvidesPackageManagerFactory implements Factory<PackageManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesPackageManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PackageManager get() {
    return providesPackageManager(module);
  }

  public static AndroidModule_ProvidesPackageManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesPackageManagerFactory(module);
  }

  public static PackageManager providesPackageManager(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesPackageManager());
  }
}
