/*
 * Binds a Coil fetcher factory that loads GalleroImageUri images through the injected
 * FileIOProcessor.
 */
package io.gallero.sdk.ui_v2.di.modules

import coil.fetch.Fetcher

import dagger.Module
import dagger.Provides

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.utils.GalleroImageFetcher
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri

/**
 * Supplies Coil with a fetcher for GalleroImageUri data.
 */
@Module
class ImageFetcherFactoryModule {

    /**
     * Each request gets a new GalleroImageFetcher built from its data and options; the image
     * loader argument is ignored.
     */
    @Provides
    fun bindImageFetcherFactory(
        fileIOProcessor: FileIOProcessor
    ): Fetcher.Factory<GalleroImageUri> = Fetcher.Factory { data, options, _ ->
        GalleroImageFetcher(data, fileIOProcessor, options)
    }
}
