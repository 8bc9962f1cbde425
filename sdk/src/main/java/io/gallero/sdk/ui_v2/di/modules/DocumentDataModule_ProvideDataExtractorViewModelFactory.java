/*
 * Builds the ViewModel for the document data extractor screen from five inputs: the screen
 * configuration, the native configuration, the extractor factory, the dispatchers provider and an
 * android Context. Each input comes from a Dagger Provider that is queried only when get() runs.
 * The values are passed to the static provide method, which asks DocumentDataModule to create the
 * ViewModel and throws if it returns null. The static method can also be called directly with
 * ready values, bypassing the providers.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorNativeConfiguration;
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration;

/**
 * No scope name is recorded, and no instance is kept, so every get() resolves all five inputs
 * again and yields whatever new object the module returns.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentDataModule_ProvideDataExtractorViewModelFactory implements Factory<ViewModel> {
  private final DocumentDataModule module;

  private final Provider<DocumentDataExtractorScreenConfiguration> configurationProvider;

  private final Provider<DocumentDataExtractorNativeConfiguration> nativeConfigurationProvider;

  private final Provider<IDocumentDataExtractorFactory> dataExtractorFactoryProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  // The Context is the last argument to be resolved. A failure in any earlier provider means it is
  // never requested.
  private final Provider<Context> contextProvider;

  public DocumentDataModule_ProvideDataExtractorViewModelFactory(DocumentDataModule module,
      Provider<DocumentDataExtractorScreenConfiguration> configurationProvider,
      Provider<DocumentDataExtractorNativeConfiguration> nativeConfigurationProvider,
      Provider<IDocumentDataExtractorFactory> dataExtractorFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.dataExtractorFactoryProvider = dataExtractorFactoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so the providers run in the order configuration,
    // native configuration, extractor factory, dispatchers, context, all before the module method
    // is called. For example, if the native configuration provider throws, the extractor factory,
    // dispatchers and context providers are not called for that get().
    return provideDataExtractorViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), dataExtractorFactoryProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static DocumentDataModule_ProvideDataExtractorViewModelFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractorScreenConfiguration> configurationProvider,
      Provider<DocumentDataExtractorNativeConfiguration> nativeConfigurationProvider,
      Provider<IDocumentDataExtractorFactory> dataExtractorFactoryProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new DocumentDataModule_ProvideDataExtractorViewModelFactory(module, configurationProvider, nativeConfigurationProvider, dataExtractorFactoryProvider, dispatchersProvider, contextProvider);
  }

  // The parameters are in the same order as the module method's. checkNotNullFromProvides throws a
  // NullPointerException if the module hands back null, and the caller sees only the ViewModel
  // supertype.
  public static ViewModel provideDataExtractorViewModel(DocumentDataModule instance,
      DocumentDataExtractorScreenConfiguration configuration,
      DocumentDataExtractorNativeConfiguration nativeConfiguration,
      IDocumentDataExtractorFactory dataExtractorFactory, IDispatchersProvider dispatchersProvider,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataExtractorViewModel(configuration, nativeConfiguration, dataExtractorFactory, dispatchersProvider, context));
  }
}
