/*
 * Keeps the Activity passed to bind and hands it, with the data, to the subclass's navigate.
 * Before bind or after unbind, subclasses receive a null Activity.
 */
package io.gallero.sdk.ui.utils.navigator;

import android.app.Activity;

public abstract class ActivityBindingNavigator implements Navigator {
  private Activity activity;

  public void bind(Activity activity) {
    this.activity = activity;
  }

  public void unbind() {
    this.activity = null;
  }

  @Override public final void navigate(final Object data) {
    navigate(activity, data);
  }

  protected abstract void navigate(Activity activity, Object data);

  protected Activity getActivity() {
    return this.activity;
  }
}
