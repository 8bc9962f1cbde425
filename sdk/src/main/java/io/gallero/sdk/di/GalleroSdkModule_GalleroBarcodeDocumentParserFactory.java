/*
 * Hands the module's barcode document parser factory to Dagger: get passes the stored module to
 * the static helper, which calls galleroBarcodeDocumentParser on it and rejects a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_GalleroBarcodeDocumentParserFactory implements Factory<IBarcodeDocumentParserFactory> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_GalleroBarcodeDocumentParserFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public IBarcodeDocumentParserFactory get() {
    return galleroBarcodeDocumentParser(module);
  }

  public static GalleroSdkModule_GalleroBarcodeDocumentParserFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_GalleroBarcodeDocumentParserFactory(module);
  }

  // Static so a caller holding only the module can get the value without building a factory;
  // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
  public static IBarcodeDocumentParserFactory galleroBarcodeDocumentParser(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDocumentParser());
  }
}
