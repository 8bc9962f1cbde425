/*
 * Supplies the ViewModel for the review step. It resolves the host view model, the scanning flow,
 * the dispatchers, a FileIOProcessor and the Bundle arguments, then passes them with the
 * DocumentModule to provideReviewViewModel. The static provideReviewViewModel does the delegation
 * and rejects a null result, while get() simply resolves each provider in parameter order. No
 * result is kept, so each get() call builds through the module again.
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

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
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
public final class DocumentModule_ProvideReviewViewModelFactory implements Factory<ViewModel> {
  private final DocumentModule module;

  private final Provider<DocumentScannerHostViewModel> baseViewModelProvider;

  private final Provider<DocumentScanningFlow> configurationProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // Source of the FileIOProcessor. Among the factories in this package, only this review factory
  // takes one.
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<Bundle> argumentsProvider;

  public DocumentModule_ProvideReviewViewModelFactory(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Bundle> argumentsProvider) {
    this.module = module;
    this.baseViewModelProvider = baseViewModelProvider;
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are called left to right, so the arguments Bundle is resolved after the
    // FileIOProcessor. A failure in any provider prevents the module call.
    return provideReviewViewModel(module, baseViewModelProvider.get(), configurationProvider.get(), dispatchersProvider.get(), fileIOProcessorProvider.get(), argumentsProvider.get());
  }

  // Wraps the five providers without resolving them. Their order must match the constructor's,
  // since each is passed by position.
  public static DocumentModule_ProvideReviewViewModelFactory create(DocumentModule module,
      Provider<DocumentScannerHostViewModel> baseViewModelProvider,
      Provider<DocumentScanningFlow> configurationProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Bundle> argumentsProvider) {
    return new DocumentModule_ProvideReviewViewModelFactory(module, baseViewModelProvider, configurationProvider, dispatchersProvider, fileIOProcessorProvider, argumentsProvider);
  }

  public static ViewModel provideReviewViewModel(DocumentModule instance,
      DocumentScannerHostViewModel baseViewModel, DocumentScanningFlow configuration,
      IDispatchersProvider dispatchersProvider, FileIOProcessor fileIOProcessor, Bundle arguments) {
    // Throws a NullPointerException if the module returns null, so the review ViewModel returned
    // from get() is always non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideReviewViewModel(baseViewModel, configuration, dispatchersProvider, fileIOProcessor, arguments));
  }
}
