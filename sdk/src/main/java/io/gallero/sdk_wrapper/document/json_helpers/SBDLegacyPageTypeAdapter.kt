/*
 * Converts a legacy SDK Page to and from JSON through a private flat data class. Writing looks up
 * the page's image URIs in the shared legacy page file storage, builds the wrapper and emits its
 * Gson JSON as raw output. Reading parses one JSON object into the wrapper and rebuilds a Page
 * from its non-file fields only, so the URIs go out in the JSON but are never read back.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import android.graphics.PointF
import android.net.Uri
import androidx.annotation.Keep
import androidx.core.net.toFile
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.gallero.page.PageImageSource
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.imageprocessing.LegacyFilter
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.extensions.withHash

internal class SBDLegacyPageTypeAdapter: TypeAdapter<Page>() {

    companion object {
        /**
         * Both keys equal the wrapper's property names for the document image URIs, which are null
         * whenever no document file exists.
         */
        const val DOCUMENT_IMAGE_FILE_URI_KEY = "documentImageFileUri"
        const val DOCUMENT_PREVIEW_IMAGE_FILE_URI_KEY = "documentPreviewImageFileUri"
    }

    override fun write(out: JsonWriter?, value: Page?) {
        value?.let {
            SBDLegacyPageWrapper.fromNativePage(it).let {
                // Gson turns the wrapper into a string that jsonValue inserts without escaping; a
                // null page writes JSON null instead.
                SBWrapper.gson.toJson(it)
            }
        }?.let { out?.jsonValue(it) } ?: out?.nullValue()
    }

    override fun read(`in`: JsonReader?): Page? {
        // Consumes a JSON null so the reader moves past it, then returns null.
        if (`in`?.peek() == JsonToken.NULL) {
            `in`.skipValue()
            return null
        } else {
            return`in`?.let {
                JsonParser.parseReader(`in`).asJsonObject
            }?.let {
                SBWrapper.gson.fromJson(it, SBDLegacyPageWrapper::class.java)
            }?.toNativePage()
        }
    }

    @Keep
    private data class SBDLegacyPageWrapper(
        val pageId: String,
        val polygon: List<PointF>,
        val detectionResult: DocumentDetectionStatus,
        val pageImageSource: PageImageSource,
        val filter: ImageFilterType,
        val parametricFilters: List<ParametricFilter>?,
        val documentImageSizeLimit: Page.Size?,
        val originalImageFileUri: String,
        val documentImageFileUri: String?,
        val originalPreviewImageFileUri: String,
        val documentPreviewImageFileUri: String?
    ) {
        /**
         * The URI fields are not passed on, and missing optional values get defaults: filter NONE
         * with null parametricFilters gives an empty filter list, while any other filter gives one
         * LegacyFilter built from its code; a null size limit becomes Page.Size().
         */
        fun toNativePage(): Page {
            return Page(
                pageId,
                polygon,
                detectionResult,
                filter,
                // Without explicit parametric filters, the legacy filter type is used instead
                parametricFilters ?: if (filter == ImageFilterType.NONE) emptyList() else listOf(
                    LegacyFilter(filter.code)
                ),
                documentImageSizeLimit ?: Page.Size(),
                pageImageSource
            )
        }

        companion object {
            fun fromNativePage(page: Page): SBDLegacyPageWrapper {
                val storage: PageFileStorage = SBDWrapper.legacyPageFileStorage
                val originalImageFileUri = storage.getImageURI(page.pageId, PageFileType.ORIGINAL)
                val originalPreviewImageFileUri = storage.getPreviewImageURI(page.pageId, PageFileType.ORIGINAL)

                // The document image and its preview stay null until the document file is found on
                // disk; the original image URIs are emitted whether or not their files exist.
                var documentImageFileUri: Uri? = null
                var documentPreviewImageFileUri: Uri? = null

                storage.getImageURI(page.pageId, PageFileType.DOCUMENT).takeIf {
                    // toFile only accepts file-scheme URIs, so storage returning another scheme
                    // would throw here.
                    it.toFile().exists()
                }?.let {
                    documentImageFileUri = it
                    // The document preview URI has no existence check of its own and is set only
                    // when the document image exists.
                    documentPreviewImageFileUri = storage.getPreviewImageURI(page.pageId, PageFileType.DOCUMENT)
                }

                return SBDLegacyPageWrapper(
                    page.pageId,
                    page.polygon,
                    page.detectionStatus,
                    page.pageImageSource,
                    page.filter,
                    page.parametricFilters,
                    page.documentImageSizeLimit,
                    originalImageFileUri.withHash(),
                    documentImageFileUri?.withHash(),
                    originalPreviewImageFileUri.withHash(),
                    documentPreviewImageFileUri?.withHash()
                )
            }
        }
    }
}
