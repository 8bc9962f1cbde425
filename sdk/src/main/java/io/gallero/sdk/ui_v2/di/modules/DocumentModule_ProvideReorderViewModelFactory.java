/*
 * Supplies the ViewModel for the page reorder step from just three dependencies: the host view
 * model, the scanning flow and the dispatchers provider. It passes them, with the DocumentModule,
 * to provideReorderViewModel. The static provideReorderViewModel performs the delegation and null
 * check, and get() feeds it from the providers. Unlike the other view model factories here, it
 * needs no Bundle, scanner or file dependencies.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
public final class DocumentModule_ProvideReorderViewModelFactory implements Factory<ViewModel> {
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public DocumentModule_ProvideReorderViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // The host view model is resolved first and the dispatchers last. If a provider throws, the
    // module is never reached.
    return provideReorderViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), dispatchersProvider.get());
  }

  public static DocumentModule_ProvideReorderViewModelFactory create(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new DocumentModule_ProvideReorderViewModelFactory(module, baseViewModelProvider, configurationProvider, dispatchersProvider);
  }

  public static ViewModel provideReorderViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDispatchersProvider dispatchersProvider) {
    // A null from the module becomes a NullPointerException, so the reorder ViewModel handed out
    // is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideReorderViewModel(baseViewModel, configuration, dispatchersProvider));
  }
}
