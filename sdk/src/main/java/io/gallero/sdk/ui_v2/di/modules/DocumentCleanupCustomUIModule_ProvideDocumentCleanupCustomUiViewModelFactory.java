/*
 * Builds a ViewModel for a custom cleanup UI by resolving an IDocumentCleanupFactory and an
 * IDispatchersProvider and handing both to
 * DocumentCleanupCustomUIModule.provideDocumentCleanupCustomUiViewModel. It needs far fewer inputs
 * than the base cleanup factory, with no storage, file or configuration dependencies. Each get()
 * resolves both providers afresh and calls the module once, and the scope annotation is empty and
 * nothing is cached. A null from the module is rejected with a NullPointerException.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DocumentCleanupCustomUIModule_ProvideDocumentCleanupCustomUiViewModelFactory implements Factory<ViewModel> {
  /**
   * Holds the construction logic that receives the two resolved dependencies.
   */
  private final DocumentCleanupCustomUIModule module;

  private final Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Stores the module and both providers without calling them. A null provider only fails at the
   * first get().
   */
  public DocumentCleanupCustomUIModule_ProvideDocumentCleanupCustomUiViewModelFactory(
      DocumentCleanupCustomUIModule module,
      Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.documentCleanupFactoryProvider = documentCleanupFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // documentCleanupFactoryProvider is called before dispatchersProvider, following left-to-right
    // argument evaluation. If the first throws, the second and the module method do not run.
    return provideDocumentCleanupCustomUiViewModel(module, documentCleanupFactoryProvider.get(), dispatchersProvider.get());
  }

  public static DocumentCleanupCustomUIModule_ProvideDocumentCleanupCustomUiViewModelFactory create(
      DocumentCleanupCustomUIModule module,
      Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new DocumentCleanupCustomUIModule_ProvideDocumentCleanupCustomUiViewModelFactory(module, documentCleanupFactoryProvider, dispatchersProvider);
  }

  /**
   * Usable directly with already resolved values. checkNotNullFromProvides throws on null and
   * otherwise returns the module's result unchanged.
   */
  public static ViewModel provideDocumentCleanupCustomUiViewModel(
      DocumentCleanupCustomUIModule instance,
      IDocumentCleanupFactory documentCleanupFactory, IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentCleanupCustomUiViewModel(documentCleanupFactory, dispatchersProvider));
  }
}
