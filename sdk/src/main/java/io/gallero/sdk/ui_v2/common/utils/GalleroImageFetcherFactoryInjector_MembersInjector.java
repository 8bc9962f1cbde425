/*
 * Fills the imageFetcherFactory field of a GalleroImageFetcherFactoryInjector with a Coil
 * Fetcher.Factory for GalleroImageUri. The provider is held from construction or create, and
 * injectMembers pulls a value from it on every call before passing it to the static
 * injectImageFetcherFactory, which only assigns the field. The static setter can also be called on
 * its own with an already built factory, bypassing the provider.
 */
package io.gallero.sdk.ui_v2.common.utils;

import coil.fetch.Fetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class GalleroImageFetcherFactoryInjector_MembersInjector implements MembersInjector<GalleroImageFetcherFactoryInjector> {
  /**
   * The provider is typed to GalleroImageUri, so only a fetcher factory for that data type can be
   * bound here.
   */
  private final Provider<Fetcher.Factory<GalleroImageUri>> imageFetcherFactoryProvider;

  public GalleroImageFetcherFactoryInjector_MembersInjector(
      Provider<Fetcher.Factory<GalleroImageUri>> imageFetcherFactoryProvider) {
    this.imageFetcherFactoryProvider = imageFetcherFactoryProvider;
  }

  public static MembersInjector<GalleroImageFetcherFactoryInjector> create(
      Provider<Fetcher.Factory<GalleroImageUri>> imageFetcherFactoryProvider) {
    return new GalleroImageFetcherFactoryInjector_MembersInjector(imageFetcherFactoryProvider);
  }

  @Override
  public void injectMembers(GalleroImageFetcherFactoryInjector instance) {
    // Calling injectMembers twice on the same instance replaces the field with whatever the
    // provider returns the second time.
    injectImageFetcherFactory(instance, imageFetcherFactoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcherFactoryInjector.imageFetcherFactory")
  public static void injectImageFetcherFactory(GalleroImageFetcherFactoryInjector instance,
      Fetcher.Factory<GalleroImageUri> imageFetcherFactory) {
    instance.imageFetcherFactory = imageFetcherFactory;
  }
}
