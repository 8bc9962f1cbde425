/*
 * Supplies the RxJava IO Scheduler by calling the static UiModule.provideIoScheduler on each
 * get(). A null scheduler is turned into a NullPointerException.
 */
package io.gallero.sdk.ui.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class IoSchedulerFactory implements Factory<Scheduler> {
    private final UiModule module;

    private IoSchedulerFactory(UiModule uiModule) {
        this.module = uiModule;
    }

    @Override
    public final Scheduler get() {
        // The call is static, so the result does not depend on the stored module instance.
        return Preconditions.checkNotNull(UiModule.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static IoSchedulerFactory create(UiModule uiModule) {
        return new IoSchedulerFactory(uiModule);
    }

    private static Scheduler proxyProvideIoScheduler() {
        return Preconditions.checkNotNull(UiModule.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
