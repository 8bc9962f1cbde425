/*
 * Supplies a PdfImagesExtractor from the module's providePdfImagesExtractor, which takes only an
 * Android Context. get() resolves the Context, forwards it with the stored module, and returns the
 * result after a null check. With no scope, every call builds anew through the module.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.pdf.PdfImagesExtractor;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvidePdfImagesExtractorFactory implements Factory<PdfImagesExtractor> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  public GalleroSdkModule_ProvidePdfImagesExtractorFactory(GalleroSdkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfImagesExtractor get() {
    // The Context is resolved at call time, so each extractor receives whatever Context the
    // provider supplies at that moment.
    return providePdfImagesExtractor(module, contextProvider.get());
  }

  public static GalleroSdkModule_ProvidePdfImagesExtractorFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider) {
    return new GalleroSdkModule_ProvidePdfImagesExtractorFactory(module, contextProvider);
  }

  public static PdfImagesExtractor providePdfImagesExtractor(GalleroSdkModule instance,
      Context context) {
    // A null from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.providePdfImagesExtractor(context));
  }
}
