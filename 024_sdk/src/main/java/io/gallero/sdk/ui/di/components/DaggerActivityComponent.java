/*
 * Builds an ActivityComponent from an ActivityModule and an SdkComponent. The Builder collects
 * both, and build() refuses to continue unless each was set. initialize() then wraps the module's
 * Activity and Scheduler factories in DoubleCheck providers, so each value is created on first
 * request and reused for this component's lifetime. The storage and blob accessors are not cached
 * here: every call forwards to the SdkComponent and turns a null result into a
 * NullPointerException.
 */
package io.gallero.sdk.ui.di.components;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.ui.di.modules.ActivityModule;
import io.gallero.sdk.ui.di.modules.ActivityModule_Activity$gallero_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.di.modules.ActivityModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.di.modules.ActivityModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.view.base.BaseActivity;

import javax.inject.Provider;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.di.SdkComponent;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Cached provider: the first get() calls the module's activity method, and later calls return
   * that same Activity.
   */
  private Provider<Activity> activity$gallero_sdk_ui_releaseProvider;

  private Provider<Scheduler> provideBackgroundTaskScheduler$gallero_sdk_ui_releaseProvider;

  private Provider<Scheduler> provideUiScheduler$gallero_sdk_ui_releaseProvider;

  private SdkComponent sdkComponent;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck keeps the result of the first get(). A later get(), even from another thread,
    // returns that same object instead of asking the module again.
    this.activity$gallero_sdk_ui_releaseProvider =
        DoubleCheck.provider(
            ActivityModule_Activity$gallero_sdk_ui_releaseFactory.create(builder.activityModule));

    this.provideBackgroundTaskScheduler$gallero_sdk_ui_releaseProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory.create(
                builder.activityModule));

    this.provideUiScheduler$gallero_sdk_ui_releaseProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory.create(
                builder.activityModule));

    // Kept as a plain reference, so each storage or blob accessor below asks the SdkComponent
    // again on every call.
    this.sdkComponent = builder.sdkComponent;
  }

  public Activity activity() {
    return activity$gallero_sdk_ui_releaseProvider.get();
  }

  public void inject(BaseActivity baseActivity) {}

  public Scheduler provideBackgroundTaskScheduler() {
    return provideBackgroundTaskScheduler$gallero_sdk_ui_releaseProvider.get();
  }

  public Scheduler provideUiScheduler() {
    return provideUiScheduler$gallero_sdk_ui_releaseProvider.get();
  }

  public PageStorage pageStorage() {
    // A null from the SdkComponent becomes a NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        sdkComponent.providePageStorage(), "Cannot return null from a non-@Nullable component method");
  }

  public PageStorageSettings pageStorageSettings() {
    return Preconditions.checkNotNull(
        sdkComponent.providePageStorageSettings(),
        "Cannot return null from a non-@Nullable component method");
  }

  public PageFileStorage pageFileStorage() {
    return Preconditions.checkNotNull(
        sdkComponent.providePageFileStorage(),
        "Cannot return null from a non-@Nullable component method");
  }

  public BlobManager blobManager() {
    return Preconditions.checkNotNull(
        sdkComponent.blobManger(),
        "Cannot return null from a non-@Nullable component method");
  }

  public BlobFactory blobFactory() {
    return Preconditions.checkNotNull(
        sdkComponent.blobFactory(),
        "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private SdkComponent sdkComponent;

    private Builder() {}

    /**
     * Both parts are required. For example, calling build() after only activityModule(...) throws
     * IllegalStateException naming SdkComponent, before any provider is created.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (sdkComponent == null) {
        throw new IllegalStateException(SdkComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null argument fails here at once with NullPointerException, so build() sees null only
      // when this setter was never called.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }
  }
}
