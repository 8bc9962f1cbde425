/*
 * Supplies SapManager to injection by delegating every get() to SapSingleton.getInstance(), so
 * callers receive whatever that holder returns.
 */
package io.gallero.sdk.sap;

import android.app.Application;

import io.gallero.sap.SapManager;
import io.gallero.sdk.security.SapSingleton;

import javax.inject.Inject;
import javax.inject.Provider;

public class SapManagerProvider implements Provider<SapManager> {

    private final Application application;

    @Inject
    public SapManagerProvider(Application application) {
        this.application = application;
    }

    @Override
    public SapManager get() {
        return SapSingleton.getInstance();
    }
}
