/*
 * Supplies the Activity held by a UiModule. Each get() calls provideActivity again without caching
 * and throws a NullPointerException if the module returns null.
 */
package io.gallero.sdk.ui.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
    private final UiModule module;

    private ActivityFactory(UiModule uiModule) {
        this.module = uiModule;
    }

    @Override
    public final Activity get() {
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ActivityFactory create(UiModule uiModule) {
        return new ActivityFactory(uiModule);
    }

    /**
     * Same lookup as get(), but it takes the module as an argument instead of using a stored one.
     */
    private static Activity proxyProvideActivity(UiModule uiModule) {
        return Preconditions.checkNotNull(uiModule.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
