package io.gallero.sdk.ui_v2.common.utils

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import okio.buffer
import okio.source
import java.io.File
import java.io.FileNotFoundException
import javax.inject.Inject

/** An image file of the SDK's storage (a page or its preview), which Coil loads with [GalleroImageFetcher]. */
data class GalleroImageUri(val previewUri: Uri)

/**
 * Loads a [GalleroImageUri] for Coil through the SDK's [FileIOProcessor], so files that the SDK
 * stores encrypted are decrypted on the way.
 */
class GalleroImageFetcher(
    private val data: GalleroImageUri,
    private val fileIOProcessor: FileIOProcessor,
    private val options: Options,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        val file = File(requireNotNull(data.previewUri.path) { "No file path in ${data.previewUri}" })
        val stream = fileIOProcessor.openFileInputStream(file) ?: throw FileNotFoundException(file.path)
        return SourceResult(
            source = ImageSource(stream.source().buffer(), options.context),
            mimeType = null,
            dataSource = DataSource.DISK,
        )
    }
}

/** Injection target of the document screens' Dagger components: receives their image fetcher factory. */
class GalleroImageFetcherFactoryInjector {
    @Inject
    lateinit var imageFetcherFactory: Fetcher.Factory<GalleroImageUri>
}

/** The image fetcher factory that the document screens provide to their content. */
val LocalImageFetcherFactory = staticCompositionLocalOf<Fetcher.Factory<GalleroImageUri>> {
    error("No image fetcher factory was provided via LocalImageFetcherFactory")
}

@Composable
@ReadOnlyComposable
fun galleroImageFetcherFactory(): Fetcher.Factory<GalleroImageUri> = LocalImageFetcherFactory.current
