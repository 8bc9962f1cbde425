/*
 * Serves SapManager through javax.inject's Provider by delegating each get() to
 * SapSingleton.getInstance() instead of building one, so whether callers share an instance is
 * decided there.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import io.gallero.sap.SapManager;
import io.gallero.sdk.security.SapSingleton;

import javax.inject.Inject;
import javax.inject.Provider;

public class SapProvider implements Provider<SapManager> {
    public final Application application;


    @Inject
    public SapProvider(Application context) {
        this.application = context;
    }

    @Override
    public SapManager get() {
        return SapSingleton.getInstance();
    }
}
