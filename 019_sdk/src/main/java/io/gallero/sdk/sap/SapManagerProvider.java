/*
 * Supplies a SapManager through the javax.inject Provider interface; every get() call returns
 * SapSingleton.getInstance() rather than building a manager.
 */
package io.gallero.sdk.sap;

import android.app.Application;

import io.gallero.sap.SapManager;
import io.gallero.sdk.security.SapSingleton;

import javax.inject.Inject;
import javax.inject.Provider;

public class SapManagerProvider implements Provider<SapManager> {
  private final Application context;

  @Inject
  public SapManagerProvider(Application context) {
    this.context = context;
  }

  @Override
  public SapManager get() {
    return SapSingleton.getInstance();
  }
}
