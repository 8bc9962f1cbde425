/*
 * Creates LanguageResolver objects for Dagger from a Context provider. get resolves the Context
 * through provideInstance and calls the Context-taking constructor, so each call builds a new
 * resolver with its own KeyboardLanguageProvider and device source. newLanguageResolver does the
 * same with a Context already in hand.
 */
package io.gallero.sdk.language;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguageResolverFactory implements Factory<LanguageResolver> {
  private final Provider<Context> contextProvider;

  public LanguageResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguageResolver get() {
    return provideInstance(contextProvider);
  }

  public static LanguageResolver provideInstance(Provider<Context> contextProvider) {
    return new LanguageResolver(contextProvider.get());
  }

  public static LanguageResolverFactory create(Provider<Context> contextProvider) {
    return new LanguageResolverFactory(contextProvider);
  }

  public static LanguageResolver newLanguageResolver(Context context) {
    return new LanguageResolver(context);
  }
}
