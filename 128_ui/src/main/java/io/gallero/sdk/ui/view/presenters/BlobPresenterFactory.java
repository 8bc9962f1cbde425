/*
 * Builds a BlobPresenter from a BlobManager and a BlobFactory, both taken from providers. Each get
 * asks the two providers again and constructs a fresh presenter, so this factory keeps no
 * presenter state. Whether presenters share a manager or blob factory is decided by the providers
 * alone.
 */
package io.gallero.sdk.ui.view.presenters;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobManager;

public final class BlobPresenterFactory implements Factory<BlobPresenter> {
    private final Provider<BlobManager> blobManagerProvider; private final Provider<BlobFactory> blobFactoryProvider;

    private BlobPresenterFactory(Provider<BlobManager> blobManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
        this.blobManagerProvider = blobManagerProvider; this.blobFactoryProvider = blobFactoryProvider;
    }

    private BlobPresenter createInstance() {
        return new BlobPresenter(blobManagerProvider.get(), blobFactoryProvider.get());
    }

    private static BlobPresenterFactory create(Provider<BlobManager> blobManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
        return new BlobPresenterFactory(blobManagerProvider, blobFactoryProvider);
    }

    /**
     * @see #createInstance
     */
    @Override
    public final BlobPresenter get() {
        // The manager provider is asked before the blob factory provider, matching the
        // constructor's argument order.
        return new BlobPresenter(blobManagerProvider.get(), blobFactoryProvider.get());
    }
}
