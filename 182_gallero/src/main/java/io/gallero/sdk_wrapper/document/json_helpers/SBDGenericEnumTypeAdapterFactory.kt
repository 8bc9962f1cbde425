/*
 * Supplies Gson with custom adapters for a fixed set of enum types, choosing one by the requested
 * raw class. It returns null for every other type, which makes Gson fall back to its other
 * factories.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import io.gallero.mcscanner.model.McFormType
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.entity.Language
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDGenericEnumTypeAdapterFactory : TypeAdapterFactory {

    /**
     * The casts of rawType to Class<in T> cannot be checked at runtime because of type erasure, so
     * the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        return when {
            // Only enum types are considered, and an enum missing from the list below also gets
            // null.
            type.getRawType().isEnum -> when (type.rawType) {
                ImageFilterType::class.java -> SBDLegacyImageFilterTypeAdapter<T>(type.rawType as Class<in T>)
                Language::class.java -> SBDOcrLanguageTypeAdapter<T>(type.rawType as Class<in T>)
                McFormType::class.java -> SBDMcFormTypeAdapter<T>(type.rawType as Class<in T>)
                TIFFImageWriterCompressionOptions::class.java -> SBDTiffImageWriterCompressionOptionsTypeAdapter<T>(type.rawType as Class<in T>)
                TIFFImageWriterUserDefinedFieldType::class.java -> SBDTiffImageWriterUserDefinedFieldTypeAdapter<T>(type.rawType as Class<in T>)
                // These two enums share the plain generic adapter without any subclass override.
                MRZGenericDocument.MRZDocumentType::class.java, GenericDocumentRecognitionResult.RecognitionStatus::class.java -> SBGenericEnumTypeAdapter<T>(type.rawType as Class<in T>)
                else -> null
            }
            else -> null
        }
    }
}
