/*
 * Supplies a ComposerFactory by delegating to SdkModule.provideComposerFactory. Each get()
 * resolves a SapManager from its provider straight away. The two candidate composer factories are
 * wrapped in DoubleCheck.lazy, so only the one the module chooses is ever built. The module's
 * result is checked for null before it is handed back.
 */
package io.gallero.sdk.injection;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.process.compose.P2ComposerFactory;

import javax.inject.Provider;

public final class ComposerFactoryProviderFactory implements Factory<ComposerFactory> {
    /**
     * The module instance whose provideComposerFactory makes the choice between the base and P2
     * factories.
     */
    private final SdkModule module;

    private final Provider<SapManager> sapManagerProvider;

    private final Provider<BaseComposerFactory> baseComposerFactoryProvider;

    private final Provider<P2ComposerFactory> p2ComposerFactoryProvider;

    public ComposerFactoryProviderFactory(
            SdkModule module,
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
        // Nothing is cached here. Every get() re-runs the module method and asks
        // sapManagerProvider for a SapManager again.
        return createComposerFactory(module, sapManagerProvider, baseComposerFactoryProvider, p2ComposerFactoryProvider);
    }

    public static ComposerFactory createComposerFactory(SdkModule instance,
                                                        Provider<SapManager> sapManagerProvider,
                                                        Provider<BaseComposerFactory> baseComposerFactoryProvider,
                                                        Provider<P2ComposerFactory> p2ComposerFactoryProvider) {
        // DoubleCheck.lazy memoizes the first Lazy.get(), so a chosen provider is called at most
        // once per wrapper. The provider for the branch that is not chosen is never called.
        return provideComposerFactory(instance, sapManagerProvider.get(), DoubleCheck.lazy(baseComposerFactoryProvider), DoubleCheck.lazy(p2ComposerFactoryProvider));
    }

    /**
     * Static factory equivalent to the constructor. It only stores the four references and
     * resolves nothing until get().
     */
    public static ComposerFactoryProviderFactory create(
            SdkModule module,
            Provider<SapManager> sapManagerProvider,
            Provider<BaseComposerFactory> baseComposerFactoryProvider,
            Provider<P2ComposerFactory> p2ComposerFactoryProvider) {
        return new ComposerFactoryProviderFactory(
                module,
                sapManagerProvider,
                baseComposerFactoryProvider,
                p2ComposerFactoryProvider);
    }

    public static ComposerFactory provideComposerFactory(
            SdkModule instance,
            SapManager sapManager,
            Lazy<BaseComposerFactory> baseComposerFactory,
            Lazy<P2ComposerFactory> p2Composer) {
        return Preconditions.checkNotNull(
                instance.provideComposerFactory(sapManager, baseComposerFactory, p2Composer),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
