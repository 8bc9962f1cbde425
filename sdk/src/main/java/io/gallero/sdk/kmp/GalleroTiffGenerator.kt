package io.gallero.sdk.kmp

import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.kmp.utils.Result

/**
 * Methods here report errors through Result and do not throw. A default TiffGeneratorParameters is
 * created fresh on each call that omits it. outputURI is required when generating from images, but
 * it may be null when generating from a stored document.
 */
public interface GalleroTiffGenerator {

    /**
     * Creates a TIFF file at the specified [outputURI] from multiple page images using the provided [tiffGeneratorParameters].
     *
     * @param images The list of [ImageRef]s that represent the pages to be included in the tiff file.
     * @param tiffGeneratorParameters The parameters used to configure the generation of the TIFF.
     * @param outputURI The URI (as a string) where the generated TIFF file should be written.
     * @return A [Result] containing the URI string of the generated TIFF file, or an error if the operation fails.
     */
    public fun generateFromImages(
        images: List<ImageRef>,
        tiffGeneratorParameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        outputURI: String
    ): Result<String>

    /**
     * Generates a TIFF from a document with the given [documentUuid] and [tiffGeneratorParameters], and saves it to [outputURI].
     *
     * @param documentUuid The UUID of the document for which the TIFF should be generated.
     * @param tiffGeneratorParameters The parameters to configure the TIFF generation process.
     * @param outputURI The URI where the generated TIFF should be saved. If `null`, be aware that the default implementation is used!
     * @return A [Result] containing the URI string of the generated TIFF.
     */
    public fun generateFromDocument(
        documentUuid: String,
        tiffGeneratorParameters: TiffGeneratorParameters = TiffGeneratorParameters(),
        outputURI: String? = null
    ): Result<String>

}
