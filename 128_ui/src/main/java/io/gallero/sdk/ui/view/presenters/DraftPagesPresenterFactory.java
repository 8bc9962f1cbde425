/*
 * Produces a new DraftPagesPresenter over the DraftPagesRepository from its provider each time get
 * is called. The factory keeps only the provider, so two presenters share a repository only if the
 * provider hands back the same one.
 */
package io.gallero.sdk.ui.view.presenters;

import dagger.internal.Factory;

import io.gallero.sdk.ui.persistance.DraftPagesRepository;

import javax.inject.Provider;

public final class DraftPagesPresenterFactory implements Factory<DraftPagesPresenter> {
    private final Provider<DraftPagesRepository> draftPagesRepositoryProvider;

    private DraftPagesPresenterFactory(Provider<DraftPagesRepository> draftPagesRepositoryProvider) {
        this.draftPagesRepositoryProvider = draftPagesRepositoryProvider;
    }

    private DraftPagesPresenter createInstance() {
        return new DraftPagesPresenter(draftPagesRepositoryProvider.get());
    }

    private static DraftPagesPresenterFactory create(Provider<DraftPagesRepository> draftPagesRepositoryProvider) {
        return new DraftPagesPresenterFactory(draftPagesRepositoryProvider);
    }

    /**
     * @see #createInstance
     */
    @Override
    public final DraftPagesPresenter get() {
        // A new presenter is returned on each call, even when the repository is the same.
        return new DraftPagesPresenter(draftPagesRepositoryProvider.get());
    }
}
