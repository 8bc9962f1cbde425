/*
 * Converts legacy Page objects to and from JSON through a private wrapper data class that Gson
 * serializes. On write, the wrapper is built from the page plus file URIs fetched from the legacy
 * page file storage. Gson turns it into a string, which is then spliced into the output as raw
 * JSON, and a null page is written as JSON null. On read, the object is parsed into the wrapper
 * and turned back into a Page. The URI fields and the image source are not passed to the Page
 * constructor.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import android.graphics.PointF

import androidx.annotation.Keep
import androidx.core.net.toFile

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.page.PageImageSource
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.withHash

internal class SBDLegacyPageTypeAdapter : TypeAdapter<Page?>() {
    override fun write(writer: JsonWriter?, value: Page?) {
        val json: String? = value?.let { page ->
            val wrapper: SBDLegacyPageWrapper = SBDLegacyPageWrapper.fromNativePage(page)
            SBWrapper.gson.toJson(wrapper)
        }

        // jsonValue returns the writer, so this expression is null when the page was null. In that
        // case the let is skipped and JSON null is written instead.
        if (json?.let { writer?.jsonValue(it) } == null) writer?.nullValue()
    }

    override fun read(reader: JsonReader?): Page? {
        return reader?.let {
            // The input must be a JSON object; asJsonObject throws for any other value.
            val jsonObject: JsonObject = JsonParser.parseReader(it).asJsonObject
            SBWrapper.gson.fromJson(jsonObject, SBDLegacyPageWrapper::class.java).toNativePage()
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
            val documentPreviewImageFileUri: String?,
    ) {
        /**
         * Rebuilds a Page from the core fields only. Missing parametric filters become an empty
         * list, and a missing size limit becomes a default Page.Size().
         */
        fun toNativePage(): Page = Page(
                this.pageId,
                this.polygon,
                this.detectionResult,
                this.filter,
                this.parametricFilters ?: emptyList(),
                this.documentImageSizeLimit ?: Page.Size()
        )

        companion object {
            // The original and original preview URIs are always set, while both document URIs are
            // null when the document image file is absent.
            fun fromNativePage(page: Page): SBDLegacyPageWrapper {
                val pageFileStorage = SBDWrapper.getLegacyPageFileStorage()

                val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
                val originalPreviewImageURI = pageFileStorage.getPreviewImageURI(page.pageId, PageFileType.ORIGINAL)
                val documentImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).let {
                    // toFile requires a file-scheme URI and throws otherwise.
                    if (it.toFile().exists()) {
                        it
                    } else {
                        null
                    }
                }
                // The document preview is only looked up when the document image exists
                val documentPreviewImageURI = documentImageURI?.let {
                    pageFileStorage.getPreviewImageURI(page.pageId, PageFileType.DOCUMENT)
                }

                return SBDLegacyPageWrapper(
                        page.pageId,
                        page.polygon,
                        page.detectionStatus,
                        page.pageImageSource,
                        page.filter,
                        page.parametricFilters,
                        page.documentImageSizeLimit,
                        originalImageURI.withHash(),
                        documentImageURI?.withHash(),
                        originalPreviewImageURI.withHash(),
                        documentPreviewImageURI?.withHash()
                )
            }
        }
    }

    companion object {
        /**
         * These strings equal the wrapper's document URI property names.
         */
        const val DOCUMENT_IMAGE_FILE_URI_KEY = "documentImageFileUri"
        const val DOCUMENT_PREVIEW_IMAGE_FILE_URI_KEY = "documentPreviewImageFileUri"
    }
}
