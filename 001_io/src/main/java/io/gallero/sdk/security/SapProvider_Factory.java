/*
 * Dagger factory that builds a SapProvider from an Application obtained through a Provider: create
 * wraps the provider, and each get call fetches the Application and constructs a new SapProvider.
 */
package io.gallero.sdk.security;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SapProvider_Factory implements Factory<SapProvider> {
    /**
     * Declared as a raw Provider, so values read from it come back as Object.
     */
    public final Provider applicationProvider;

    public SapProvider_Factory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SapProvider_Factory create(Provider<Application> applicationProvider) {
        return new SapProvider_Factory(applicationProvider);
    }

    public static SapProvider newInstance(Application application) {
        return new SapProvider(application);
    }

    @Override
    public SapProvider get() {
        // The cast throws ClassCastException if the provider returns something other than an
        // Application.
        return newInstance((Application) this.applicationProvider.get());
    }
}
