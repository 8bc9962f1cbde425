/*
 * Supplies the ViewModel for the document cleanup step by resolving five dependencies from their
 * providers and passing them, with the stored DocumentModule, to the module's
 * provideDocumentCleanupViewModel. get() resolves the host view model, the scanning flow
 * configuration, the Bundle arguments, the dispatchers provider and the cleanup factory, then
 * routes them through the static provideDocumentCleanupViewModel, which rejects a null result. The
 * factory holds no built instance of its own, so every get() call reaches the module again and may
 * produce a new ViewModel.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DocumentModule_ProvideDocumentCleanupViewModelFactory implements Factory<ViewModel> {
  // Module that actually builds the ViewModel. It is fixed at construction and used on every get()
  // call.
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<Bundle> argumentsProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider;

  public DocumentModule_ProvideDocumentCleanupViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider, Provider<Bundle> argumentsProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.argumentsProvider = argumentsProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.documentCleanupFactoryProvider = documentCleanupFactoryProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates the arguments left to right, so the host view model is resolved first and the
    // cleanup factory last. If any provider throws, the module method is never called.
    return provideDocumentCleanupViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), argumentsProvider.get(), dispatchersProvider.get(), documentCleanupFactoryProvider.get());
  }

  // Wraps the providers without calling any of them, so nothing is resolved until get() runs. The
  // parameter order here must match the constructor exactly, because every value is passed by
  // position.
  public static DocumentModule_ProvideDocumentCleanupViewModelFactory create(
      DocumentModule module, Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider, Provider<Bundle> argumentsProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<IDocumentCleanupFactory> documentCleanupFactoryProvider) {
    return new DocumentModule_ProvideDocumentCleanupViewModelFactory(module, baseViewModelProvider, configurationProvider, argumentsProvider, dispatchersProvider, documentCleanupFactoryProvider);
  }

  public static ViewModel provideDocumentCleanupViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      Bundle arguments, IDispatchersProvider dispatchersProvider,
      IDocumentCleanupFactory documentCleanupFactory) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands a null ViewModel to its caller.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentCleanupViewModel(baseViewModel, configuration, arguments, dispatchersProvider, documentCleanupFactory));
  }
}
