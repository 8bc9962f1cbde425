/*
 * Builds a DocumentStoreStrategy from a Context and SharedPreferences through
 * SdkModule.provideDocumentStoreStrategy. The providers stay unresolved until get(). Each call
 * then resolves both and invokes the module anew, and the factory caches nothing.
 */
package io.gallero.sdk.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class DocumentStoreStrategyFactory implements Factory<DocumentStoreStrategy> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * No argument is checked here, so a null module shows up only on the first get(), as a
   * NullPointerException when its method is called.
   */
  public DocumentStoreStrategyFactory(SdkModule module, Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DocumentStoreStrategy get() {
    return proxyProvideDocumentStoreStrategy(module, contextProvider, preferencesProvider);
  }

  public static DocumentStoreStrategy proxyProvideDocumentStoreStrategy(SdkModule instance,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    // The Context is fetched before the preferences because Java evaluates arguments left to
    // right.
    return provideDocumentStoreStrategy(instance, contextProvider.get(), preferencesProvider.get());
  }

  public static DocumentStoreStrategyFactory create(SdkModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    return new DocumentStoreStrategyFactory(module, contextProvider, preferencesProvider);
  }

  public static DocumentStoreStrategy provideDocumentStoreStrategy(SdkModule instance,
      Context context, SharedPreferences preferences) {
    // A null result from the module becomes a NullPointerException carrying this message, so a
    // null strategy is never returned.
    return Preconditions.checkNotNull(instance.provideDocumentStoreStrategy(context, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
