/*
 * Maps legacy documents to files under a snapping_documents root, placed either in the custom SDK
 * path or in the app's gallero-sdk files directory. Each document id gets one subdirectory holding
 * the document file, a thumbnail and the paths of its page images. The erase methods delete those
 * files. Rename and migrate go through getUniqueName, which scans every stored .jpg and .pdf to
 * pick a free numbered name. The root is recomputed on each access and nothing is cached, so the
 * next call sees any change on disk.
 */
package io.gallero.sdk.persistence.document

import android.annotation.SuppressLint
import android.content.Context
import io.gallero.sdk.entity.Document
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.pathWithoutExtension
import java.io.File
import java.io.IOException
import java.util.ArrayList

/**
 * Internal strategy class that manages the file-based document storage used for legacy document management.
 */
internal class DocumentStoreStrategy(
    private val context: Context,
    private val customSdkFilesPath: String?
) {
    private val logger = LoggerProvider.getLogger()

    companion object

    /**
     * A null or empty custom path both fall back to the app files directory.
     */
    val documentsDir: File
        get() {
            return if (!customSdkFilesPath.isNullOrEmpty()) {
                FileUtils.getFilesDirOrShowError(customSdkFilesPath, "snapping_documents")
            } else
                FileUtils.getFilesDirOrShowError(
                    FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").path,
                    "snapping_documents"
                )
        }

    fun getDocumentDir(docId: String?): File =
        FileUtils.getFilesDirOrShowError(documentsDir.path, docId)

    @Throws(IOException::class)
    fun ensureDocumentDirectory(docId: String?) {
        val documentDir = getDocumentDir(docId)
        if (!documentDir.exists()) {
            if (!documentDir.mkdirs()) {
                throw IOException("Unable to create document dir")
            }
        }
    }

    fun getDocumentFile(docId: String, name: String): File {
        return getDocumentDir(docId).resolve(name)
    }

    /**
     * Returns true only when the directory exists and holds at least one entry. It returns false
     * if listFiles gives null or an empty array.
     */
    fun ensureDocumentDir(docDir: File?): Boolean {
        if (docDir == null || !docDir.exists()) {
            return false
        }
        if (docDir.listFiles().isNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * Looks only one level deep: for each entry under the root, it collects the files ending in
     * .jpg or .pdf.
     */
    fun getDocumentsFiles(): List<File> {
        val documentsFiles: MutableList<File> = ArrayList()
        val dirs = documentsDir.listFiles()
        for (docDir in dirs) {
            documentsFiles.addAll(docDir.listFiles { _, name ->
                name.endsWith(".jpg") || name.endsWith(".pdf")
            }.asList())
        }
        return documentsFiles
    }

    fun getThumbnailFile(docId: String): File {
        return documentsDir.resolve(docId).resolve("thumbnail")
    }

    /**
     * Deletes the named file first and then the whole document directory, so the thumbnail and any
     * other contents go as well.
     */
    fun eraseDocument(docId: String, docName: String) {
        try {
            getDocumentFile(docId, docName).delete()
            getDocumentDir(docId).deleteRecursively()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    fun eraseDocumentThumbnail(docId: String) {
        try {
            getThumbnailFile(docId).delete()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }


    /**
     * Renames the document file to a unique name derived from [newName].
     * If the rename fails, the operation ends with a result of false.
     * @param newName the desired name, made unique before renaming
     *
     */

    fun renameDocument(docId: String, oldName: String, newName: String): Boolean {
        val targetFile = getDocumentFile(docId, getUniqueName(newName))
        return getDocumentFile(docId, oldName).renameTo(targetFile)
    }

    /**
     * Loops until no stored .jpg or .pdf file has the same name without extension as the
     * candidate, so "report.jpg" also blocks "report.pdf". Example: "report.pdf" is taken, giving
     * "report (1).pdf". If that is taken too, the count is read back from the parentheses and
     * "report (2).pdf" follows. The result is the file name of the last candidate.
     */
    fun getUniqueName(newName: String): String {
        var processed = false
        var candidate = newName
        var file = File(".")
        while (!processed) {
            file = File(candidate)
            val ext = file.extension
            val extPart = if (ext.isEmpty()) "" else ".$ext"

            val name = file.nameWithoutExtension
            var duplicateCount = 0
            var namePart = name
            val pos1 = name.lastIndexOf("(")
            val pos2 = name.lastIndexOf(")")
            // Only text between the last "(" and the last ")" that parses as an Int counts as a
            // number. For "x (abc).pdf", the whole "x (abc)" is kept, and the next candidate
            // becomes "x (abc) (1).pdf".
            if (pos1 >= 0 && pos2 >= 0 && pos2 > pos1) {
                try {
                    duplicateCount = name.substring(pos1 + 1, pos2).toInt()
                    // Cuts at "(" and drops the space that numbered candidates insert before it.
                    namePart = name.take(pos1).removeSuffix(" ")
                } catch (ignore: NumberFormatException) {
                    // keep value of namePart
                }
            }
            try {
                processed = true
                // The full list of document files is read again on every pass, so each retry sees
                // the current disk state.
                for (docFile in getDocumentsFiles()) {
                    if (docFile.nameWithoutExtension == name) {
                        processed = false
                        break
                    }
                }
                // name is taken: retry with the next numbered candidate
                if (!processed) {
                    candidate = "$namePart (${duplicateCount + 1})$extPart"
                }
            } catch (e: IOException) {
                processed = true
                logger.logException(e)
            }
        }
        return file.name
    }

    @SuppressLint("DefaultLocale")
    fun getPageImagePath(pagePosition: Int, document: Document): String {
        val documentFile = getDocumentFile(document.id, document.name)
        val documentPath = documentFile.pathWithoutExtension()
        return String.format("%s(%d)%s", documentPath, pagePosition, ".jpg")
    }

    // move each document file into the target directory
    fun migrateDocuments(newPath: String?, documents: List<Document>) {
        // When newPath is null or empty, the target is the document's own directory, so the file
        // is renamed onto its current path and the clash check is skipped.
        val legacy = newPath.isNullOrEmpty()
        documents.forEach { doc ->
            val (docId, originalName) = doc
            var docName = originalName

            try {
                val targetDir = if (!legacy) {
                    File(newPath!!)
                } else {
                    getDocumentDir(docId)
                }
                // On a clash, the source is first renamed to a unique numbered name, e.g. "report.pdf"
                // to "report (1).pdf".
                if (!legacy && (targetDir.resolve(docName)).exists()) {
                    val targetFile = File(docName)
                    docName = getUniqueName(targetFile.nameWithoutExtension + " (1)." + targetFile.extension)
                    this.renameDocument(docId, originalName, docName)
                }
                targetDir.mkdirs()
                getDocumentFile(docId, docName).renameTo(targetDir.resolve(docName))
            } catch (e: IOException) {
                logger.logException(e)
            }
        }
    }
}
