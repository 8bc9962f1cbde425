/*
 * Wraps the Activity from a provider in a new ActivityView on every get call and keeps no instance
 * between calls.
 */
package io.gallero.sdk.ui.view.presenters;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityPresenterFactory implements Factory<ActivityView> {
    private final Provider<Activity> provider;

    private ActivityPresenterFactory(Provider<Activity> provider) {
        this.provider = provider;
    }

    private ActivityView createPresenter() {
        return new ActivityView(provider.get());
    }

    private static ActivityPresenterFactory create(Provider<Activity> provider) {
        return new ActivityPresenterFactory(provider);
    }

    /**
     * @see #createPresenter
     */
    @Override
    public final ActivityView get() {
        // The Activity is read at call time, so each view is bound to whatever the provider
        // returns at that moment.
        return new ActivityView(provider.get());
    }
}
