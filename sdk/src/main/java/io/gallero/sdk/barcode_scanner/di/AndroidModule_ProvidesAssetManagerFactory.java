/*
 * Turns AndroidModule.providesAssetManager into a Factory. get() delegates to the static helper,
 * which reads the Application's assets through the module and rejects a null result with
 * NullPointerException. The factory holds only the module reference and builds nothing itself, so
 * any sharing of the AssetManager under the recorded Singleton scope is the component's job.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.content.res.AssetManager;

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
public final class AndroidModule_ProvidesAssetManagerFactory implements Factory<AssetManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesAssetManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return providesAssetManager(module);
  }

  public static AndroidModule_ProvidesAssetManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesAssetManagerFactory(module);
  }

  public static AssetManager providesAssetManager(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAssetManager());
  }
}
