/*
 * Supplies an EditPolygonFragment with an EditPresenter built from page file storage, the
 * Navigator, and IO and main-thread schedulers. The nested Provider classes defer each lookup on
 * the ActivityComponent until get() is called. DoubleCheck memoizes both the Navigator and the
 * presenter, so every fragment injected through one component instance receives the same
 * EditPresenter. The Builder must be given a ScannerModule and an ActivityComponent before
 * build().
 */
package io.gallero.sdk.ui.component;

import static dagger.internal.Preconditions.checkNotNull;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;
import io.gallero.sdk.persistance.PageFileStorage;
import io.gallero.sdk.ui.module.PresenterFactory;
import io.gallero.sdk.ui.module.ScannerModule;
import io.gallero.sdk.ui.utils.navigation.Navigator;
import io.gallero.sdk.ui.view.edit.EditPolygonFragment;
import io.gallero.sdk.ui.view.edit.EditPresenter;
import io.gallero.sdk.ui.view.edit.EditPresenterFactory;
import io.gallero.sdk.ui.view.edit.EditViewMembersInjector;

import javax.inject.Provider;

public final class DaggerEditViewComponent implements EditViewComponent {
    private PageFileStorageProvider pageFileStorageProvider;
    private Provider<Navigator> bitmapHelperProvider;
    private IoSchedulerProvider ioSchedulerProvider;
    private MainSchedulerProvider mainSchedulerProvider;
    private Provider<EditPresenter> editPresenterProvider;

    private DaggerEditViewComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Only the component reference is stored here, and nothing is read from the
        // ActivityComponent until a provider's get() runs.
        this.pageFileStorageProvider = new PageFileStorageProvider(builder.uiComponent);
        this.bitmapHelperProvider = DoubleCheck.provider(PresenterFactory.create(builder.scannerModule));
        this.ioSchedulerProvider = new IoSchedulerProvider(builder.uiComponent);
        this.mainSchedulerProvider = new MainSchedulerProvider(builder.uiComponent);
        // The presenter provider is memoized, so EditPresenterFactory produces at most one
        // EditPresenter per component, and injecting two fragments hands both the same instance.
        this.editPresenterProvider = DoubleCheck.provider(EditPresenterFactory.create(pageFileStorageProvider, bitmapHelperProvider, ioSchedulerProvider, mainSchedulerProvider));
    }

    @Override
    public final void inject(EditPolygonFragment editView) {
        injectEditView(editView);
    }

    @CanIgnoreReturnValue
    private EditPolygonFragment injectEditView(EditPolygonFragment instance) {
        // Only the presenter is injected into the fragment; unlike the camera and barcode
        // components, no ActivityView is supplied.
        EditViewMembersInjector.injectPresenter(instance, editPresenterProvider.get());
        return instance;
    }

    /**
     * Each get() asks the ActivityComponent afresh and throws NullPointerException with the
     * message below if it returns null; the result is not cached at this level.
     */
    private static final class MainSchedulerProvider implements Provider<Scheduler> {
        private final ActivityComponent uiComponent;

        MainSchedulerProvider(ActivityComponent uiComponent) {
            this.uiComponent = uiComponent;
        }

        @Override
        public final Scheduler get() {
            return checkNotNull(uiComponent.getMainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Follows the same pattern as the main scheduler provider, reading getIoScheduler() on every
     * get().
     */
    private static final class IoSchedulerProvider implements Provider<Scheduler> {
        private final ActivityComponent uiComponent;

        IoSchedulerProvider(ActivityComponent uiComponent) {
            this.uiComponent = uiComponent;
        }

        @Override
        public final Scheduler get() {
            return checkNotNull(uiComponent.getIoScheduler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Delegates to getPageFileStorage() on every get(), and a null result fails with
     * NullPointerException.
     */
    private static final class PageFileStorageProvider implements Provider<PageFileStorage> {
        private final ActivityComponent uiComponent;

        PageFileStorageProvider(ActivityComponent uiComponent) {
            this.uiComponent = uiComponent;
        }

        @Override
        public final PageFileStorage get() {
            return checkNotNull(uiComponent.getPageFileStorage(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class Builder {
        private ScannerModule scannerModule;
        private ActivityComponent uiComponent;

        private Builder() {
        }

        public final EditViewComponent build() {
            // build() checks for a missing ScannerModule first and then for a missing
            // ActivityComponent, so only the first absent input is named in the exception.
            if (scannerModule == null) {
                throw new IllegalStateException(ScannerModule.class.getCanonicalName() + " must be set");
            }
            if (uiComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerEditViewComponent(this);
        }

        public final Builder scannerModule(ScannerModule scannerModule) {
            this.scannerModule = checkNotNull(scannerModule);
            return this;
        }

        public final Builder uiComponent(ActivityComponent uiComponent) {
            this.uiComponent = checkNotNull(uiComponent);
            return this;
        }
    }
}
