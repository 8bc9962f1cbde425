/*
 * Builds an ActivityView by asking the Activity provider for an activity on each get() and passing
 * it to the static UiModule.provideActivityView. A null result is rejected with a
 * NullPointerException.
 */
package io.gallero.sdk.ui.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.gallero.sdk.ui.view.presenters.ActivityView;

public final class ActivityViewFactory implements Factory<ActivityView> {
    private final Provider<Activity> activityProvider;

    private final UiModule module;

    private ActivityViewFactory(UiModule uiModule, Provider<Activity> provider) {
        this.module = uiModule;
        this.activityProvider = provider;
    }

    @Override
    public final ActivityView get() {
        // The activity provider is called on every get(), so any reuse of the Activity depends on
        // that provider, not on this factory.
        return Preconditions.checkNotNull(UiModule.provideActivityView(this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private static ActivityViewFactory create(UiModule uiModule, Provider<Activity> provider) {
        return new ActivityViewFactory(uiModule, provider);
    }

    /**
     * Performs the same conversion for an activity that is passed in directly, with no provider
     * involved.
     */
    private static ActivityView proxyProvideActivityView(Activity activity) {
        return Preconditions.checkNotNull(UiModule.provideActivityView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
