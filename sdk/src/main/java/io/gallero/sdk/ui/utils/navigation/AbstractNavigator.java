/*
 * Holds the current Activity for a navigator and passes each navigate call, with that Activity, to
 * the subclass's doNavigate. Callers set the Activity when one is available and clear it when it
 * goes away. Between those calls doNavigate receives null.
 */
package io.gallero.sdk.ui.utils.navigation;

import android.app.Activity;

public abstract class AbstractNavigator implements Navigator {

    private Activity activity;

    protected abstract void doNavigate(Activity activity, Object event);

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void clearActivity() {
        this.activity = null;
    }

    @Override
    public final void navigate(Object event) {
        // The stored activity is passed as it is, so a subclass must expect null while no activity
        // is set.
        doNavigate(activity, event);
    }

    protected Activity getActivity() {
        return activity;
    }
}
