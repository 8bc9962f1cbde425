/*
 * Implements ActivityComponent from a UiModule and an SdkComponent. The activity and both
 * schedulers come from UiModule factories wrapped in DoubleCheck, so each is created on first
 * request and then reused for this component's lifetime. Page storage, settings, file storage and
 * the blob objects are forwarded from the SdkComponent on every call without caching. The Builder
 * must receive both inputs before build().
 */
package io.gallero.sdk.ui.component;

import static dagger.internal.Preconditions.checkNotNull;

import android.app.Activity;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;
import io.gallero.sdk.persistance.PageFileStorage;
import io.gallero.sdk.persistance.PageStorage;
import io.gallero.sdk.persistance.PageStorageSettings;
import io.gallero.sdk.ui.module.ActivityFactory;
import io.gallero.sdk.ui.module.IoSchedulerFactory;
import io.gallero.sdk.ui.module.MainSchedulerFactory;
import io.gallero.sdk.ui.module.UiModule;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.injection.SdkComponent;

public final class DaggerUiComponent implements ActivityComponent {
    private Provider<Activity> activityProvider;
    private SdkComponent sdkComponent;
    private Provider<Scheduler> ioSchedulerProvider;
    private Provider<Scheduler> mainSchedulerProvider;

    private DaggerUiComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck calls the wrapped factory only on the first get() and returns the stored
        // result afterwards.
        this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.uiModule));
        this.ioSchedulerProvider = DoubleCheck.provider(IoSchedulerFactory.create(builder.uiModule));
        this.mainSchedulerProvider = DoubleCheck.provider(MainSchedulerFactory.create(builder.uiModule));
        // Kept as a reference only, and each storage or blob method below calls into it on demand.
        this.sdkComponent = builder.sdkComponent;
    }

    @Override
    public final Activity activity() {
        // Returns the same Activity on every call once the first call has created it.
        return activityProvider.get();
    }

    @Override
    public final void release() {
    }

    public static final class Builder {
        private UiModule uiModule;
        private SdkComponent sdkComponent;

        private Builder() {
        }

        public final ActivityComponent build() {
            // A missing module or SdkComponent is reported here with IllegalStateException; a null
            // argument to a setter fails earlier with NullPointerException.
            if (uiModule == null) {
                throw new IllegalStateException(UiModule.class.getCanonicalName() + " must be set");
            }
            if (sdkComponent == null) {
                throw new IllegalStateException(SdkComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerUiComponent(this);
        }

        public final Builder uiModule(UiModule uiModule) {
            this.uiModule = checkNotNull(uiModule);
            return this;
        }

        public final Builder sdkComponent(SdkComponent sdkComponent) {
            this.sdkComponent = checkNotNull(sdkComponent);
            return this;
        }
    }

    @Override
    public final Scheduler ioScheduler() {
        // Memoized, so callers share a single IO Scheduler per component.
        return ioSchedulerProvider.get();
    }

    @Override
    public final Scheduler mainScheduler() {
        return mainSchedulerProvider.get();
    }

    @Override
    public final PageStorage pageStorage() {
        // Not memoized: every call reaches the SdkComponent, and a null result throws
        // NullPointerException with this message, as do the four similar methods that follow.
        return checkNotNull(sdkComponent.providePageStorage(),"Cannot return null from a non-@Nullable component method");
    }

    @Override
    public final PageStorageSettings pageStorageSettings() {
        return checkNotNull(sdkComponent.providePageStorageSettings(),"Cannot return null from a non-@Nullable component method");
    }

    @Override
    public final PageFileStorage pageFileStorage() {
        return checkNotNull(sdkComponent.providePageFileStorage(),"Cannot return null from a non-@Nullable component method");
    }

    @Override
    public final BlobManager blobManager() {
        // Forwards to the SdkComponent's blobManger() method, and no BlobManager is stored in this
        // class.
        return checkNotNull(sdkComponent.blobManger(),"Cannot return null from a non-@Nullable component method");
    }

    @Override
    public final BlobFactory blobFactory() {
        return checkNotNull(sdkComponent.blobFactory(),"Cannot return null from a non-@Nullable component method");
    }
}
