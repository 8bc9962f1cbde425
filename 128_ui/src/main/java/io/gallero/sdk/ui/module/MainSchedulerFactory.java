/*
 * Supplies the RxJava main-thread Scheduler by calling the static UiModule.provideMainScheduler on
 * each get(). A null result raises a NullPointerException.
 */
package io.gallero.sdk.ui.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class MainSchedulerFactory implements Factory<Scheduler> {
    private final UiModule module;

    private MainSchedulerFactory(UiModule uiModule) {
        this.module = uiModule;
    }

    @Override
    public final Scheduler get() {
        // The call is static, so the stored module does not affect which scheduler is returned.
        return Preconditions.checkNotNull(UiModule.provideMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MainSchedulerFactory create(UiModule uiModule) {
        return new MainSchedulerFactory(uiModule);
    }

    private static Scheduler proxyProvideMainScheduler() {
        return Preconditions.checkNotNull(UiModule.provideMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
