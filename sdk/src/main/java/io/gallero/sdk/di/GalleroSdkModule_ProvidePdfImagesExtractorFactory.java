package io.gallero.sdk.di;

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

  public GalleroSdkModule_ProvidePdfImagesExtractorFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public PdfImagesExtractor get() {
    return providePdfImagesExtractor(module);
  }

  public static GalleroSdkModule_ProvidePdfImagesExtractorFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidePdfImagesExtractorFactory(module);
  }

  public static PdfImagesExtractor providePdfImagesExtractor(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePdfImagesExtractor());
  }
}
