/*
 * Builds a Gson builder that extends SBWrapper's builder with type adapters for compression mode,
 * TIFF user-defined field type, OCR language and parametric filter, so wrapper JSON can carry
 * these types.
 */
package io.gallero.sdk.sdk_native_wrapper

import com.google.gson.GsonBuilder
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.entity.Language
import io.gallero.sdk.sdk_native_wrapper.json_helpers.SBDWrapperOcrLanguageTypeAdapter
import io.gallero.sdk.sdk_native_wrapper.json_helpers.SBDWrapperParametricFilterTypeAdapter
import io.gallero.sdk.sdk_native_wrapper.json_helpers.SBDWrapperTIFFImageWriterCompressionTypeAdapter
import io.gallero.sdk.sdk_native_wrapper.json_helpers.SBDWrapperTIFFImageWriterUserDefinedFieldTypeAdapter
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk_wrapper.SBWrapper

object SBDWrapper {
    /**
     * The default lazy delegate runs the registrations once, on first access, synchronized across
     * threads.
     */
    internal val gsonBuilder: GsonBuilder by lazy {
        // GsonBuilder registration changes the builder it is called on and returns it, so these
        // adapters are added to the builder object that SBWrapper.gsonBuilder returns.
        SBWrapper.gsonBuilder
            .registerTypeAdapter(CompressionMode::class.java, SBDWrapperTIFFImageWriterCompressionTypeAdapter())
            .registerTypeAdapter(TIFFImageWriterUserDefinedFieldType::class.java, SBDWrapperTIFFImageWriterUserDefinedFieldTypeAdapter())
            .registerTypeAdapter(Language::class.java, SBDWrapperOcrLanguageTypeAdapter())
            .registerTypeAdapter(ParametricFilter::class.java, SBDWrapperParametricFilterTypeAdapter())
    }
}
