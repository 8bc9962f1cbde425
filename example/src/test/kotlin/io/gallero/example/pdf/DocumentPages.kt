package io.gallero.example.pdf

import android.app.Application
import android.graphics.Bitmap
import io.gallero.example.documents.documentApi
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.InternalPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import java.io.File

/**
 * A stored document with one page per bitmap. Rendering a page's document image needs
 * IMAGE_PROCESSING, which the licence refuses; with no rotation, crop or filter, the work behind
 * that check stores the original as the document image, as here.
 */
fun documentOf(io: FileIOProcessor, vararg images: Bitmap): Document =
    documentApi(io).first.createDocument().getOrThrow().apply {
        images.forEach { addPage(it) }
        pages.forEach { File(it.originalFileUri.path!!).copyTo(File(it.documentFileUri.path!!), overwrite = true) }
    }

/** The legacy page files over the internal page storage with default settings and the document scanner's processor. */
fun legacyPageFiles(app: Application, io: FileIOProcessor): PageFileStorage {
    val settings = PageStorageSettings.Builder().build()
    val storage = InternalPageStorage(app, settings)
    return PageFileStorage(PageStorageProcessor(GalleroSdkDocumentScanner.create(), storage, settings, io), storage, io)
}
