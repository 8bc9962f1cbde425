/*
 * Supplies the ComposerFactory by passing GalleroSdkModule.providesComposerFactory a SapManager
 * plus two deferred candidates, a BaseComposerFactory and a P2ComposerFactory. Only the SapManager
 * is resolved eagerly; both candidates are handed over as dagger Lazy wrappers, so neither is
 * built unless the module method calls get() on it.
 */
package io.gallero.sdk.di;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.process.compose.P2ComposerFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesComposerFactoryFactory implements Factory<ComposerFactory> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BaseComposerFactory> baseComposerFactoryProvider;

  private final Provider<P2ComposerFactory> p2ComposerFactoryProvider;

  public GalleroSdkModule_ProvidesComposerFactoryFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BaseComposerFactory> baseComposerFactoryProvider,
      Provider<P2ComposerFactory> p2ComposerFactoryProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.baseComposerFactoryProvider = baseComposerFactoryProvider;
    this.p2ComposerFactoryProvider = p2ComposerFactoryProvider;
  }

  @Override
  public ComposerFactory get() {
    // Fresh Lazy wrappers are made on every get(), so memoization holds only within one call: a
    // wrapper computes its value at most once, but two get() calls may each build their own
    // BaseComposerFactory or P2ComposerFactory unless those providers are scoped.
    return providesComposerFactory(module, sapManagerProvider.get(), DoubleCheck.lazy(baseComposerFactoryProvider), DoubleCheck.lazy(p2ComposerFactoryProvider));
  }

  public static GalleroSdkModule_ProvidesComposerFactoryFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BaseComposerFactory> baseComposerFactoryProvider,
      Provider<P2ComposerFactory> p2ComposerFactoryProvider) {
    return new GalleroSdkModule_ProvidesComposerFactoryFactory(module, sapManagerProvider, baseComposerFactoryProvider, p2ComposerFactoryProvider);
  }

  // Takes Lazy values rather than Providers, so each candidate, once obtained by the module, stays
  // the same object for that wrapper.
  public static ComposerFactory providesComposerFactory(GalleroSdkModule instance,
      SapManager sapManager, Lazy<BaseComposerFactory> baseComposerFactory,
      Lazy<P2ComposerFactory> p2ComposerFactory) {
    return Preconditions.checkNotNullFromProvides(instance.providesComposerFactory(sapManager, baseComposerFactory, p2ComposerFactory));
  }
}
