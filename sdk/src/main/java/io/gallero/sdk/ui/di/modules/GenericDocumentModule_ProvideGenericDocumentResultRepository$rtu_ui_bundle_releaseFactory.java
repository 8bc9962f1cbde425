/*
 * Picks a ResultRepository<Object> by giving GenericDocumentModule the full set of repositories
 * from the graph, and the module's method returns the repository to inject. get() reads the set
 * fresh each time and routes it through the static provide method, which null-checks the result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
public final class GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory implements Factory<ResultRepository<Object>> {
  private final GenericDocumentModule module;

  /**
   * Holds no repositories itself. An empty set is forwarded as is, and the module decides what
   * that yields.
   */
  private final Provider<Set<ResultRepository<Object>>> repositoriesProvider;

  public GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory(
      GenericDocumentModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    return provideGenericDocumentResultRepository$rtu_ui_bundle_release(module, repositoriesProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory create(
      GenericDocumentModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory(module, repositoriesProvider);
  }

  public static ResultRepository<Object> provideGenericDocumentResultRepository$rtu_ui_bundle_release(
      GenericDocumentModule instance, Set<ResultRepository<Object>> repositories) {
    // Any null returned by the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultRepository$rtu_ui_bundle_release(repositories));
  }
}
