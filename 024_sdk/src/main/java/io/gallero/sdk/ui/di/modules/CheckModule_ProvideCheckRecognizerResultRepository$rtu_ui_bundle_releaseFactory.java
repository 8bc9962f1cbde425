/*
 * Supplies the check recognizer's result repository by pulling a set of repositories from a
 * provider and letting CheckModule pick or build one from it. The instance get delegates to the
 * static method, which also works without a provider; either way a null module result raises
 * NullPointerException. Nothing is cached here, so DaggerCheckRecognizerComponent wraps this
 * factory in DoubleCheck.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory implements Factory<ResultRepository<Object>> {
  private final CheckModule module;

  private final Provider<Set<ResultRepository<Object>>> repositoriesProvider;

  public CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory(
      CheckModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // The set is read from the provider on every call, so each get sees whatever the provider
    // returns at that moment.
    return provideCheckRecognizerResultRepository$rtu_ui_bundle_release(module, repositoriesProvider.get());
  }

  public static CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory create(
      CheckModule module,
      Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    return new CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory(module, repositoriesProvider);
  }

  public static ResultRepository<Object> provideCheckRecognizerResultRepository$rtu_ui_bundle_release(
      CheckModule instance, Set<ResultRepository<Object>> repositories) {
    return Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultRepository$rtu_ui_bundle_release(repositories));
  }
}
