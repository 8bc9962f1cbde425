/*
 * Keeps each document's files in a per-id folder under a documents directory. That directory sits
 * under a custom path from preferences, or under the app files folder when no path is set. Every
 * path method starts from getDocumentsDir, so changing the preference moves all later lookups.
 * Renames and migrations get a free "(n)" name from getUniqueName, which scans the .jpg and .pdf
 * files in all document folders. Erase and migrate methods log IO failures instead of throwing
 * them.
 */
package io.gallero.sdk.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import io.gallero.sdk.entity.Document
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.pathWithoutExtension
import java.io.File
import java.io.IOException

/**
 * Document structure docsDir/docId/name.pdf
 */
internal class DocumentStoreStrategy(
        private val context: Context,
        private val preferences: SharedPreferences) {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Returns true only when the folder is non-null, exists and holds at least one entry, so an
     * empty folder counts as false.
     */
    fun ensureDocumentDir(docDir: File?): Boolean {
        return !(docDir == null || !docDir.exists() || docDir.listFiles().isNullOrEmpty())
    }

    @Throws(IOException::class)
    fun getDocumentsDir(): File {
        // A missing or empty preference falls through to the app files folder branch.
        val customFilesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "").orEmpty()
        return if (customFilesPath.isNotEmpty()) {
            FileUtils.getFilesDirOrShowError(customFilesPath, documentsDirName)
        } else {
            val appFilesDir = FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk")
            FileUtils.getFilesDirOrShowError(appFilesDir.path, documentsDirName)
        }
    }

    @Throws(IOException::class)
    fun getDocumentDir(docId: String?): File {
        return FileUtils.getFilesDirOrShowError(getDocumentsDir().path, docId)
    }

    @Throws(IOException::class)
    fun ensureDocumentDirectory(docId: String?) {
        // Throws only when the folder is missing and mkdirs fails; an existing folder is left as
        // it is.
        val docDir = getDocumentDir(docId)
        if (!docDir.exists()) {
            if (!docDir.mkdirs()) {
                throw IOException("Unable to create document dir")
            }
        }
    }

    @Throws(IOException::class)
    fun getDocumentFile(docId: String, name: String): File {
        return getDocumentDir(docId).resolve(name)
    }

    @Throws(IOException::class)
    fun getDocumentsFiles(): List<File> {
        // Looks only one level down, at the files inside each document folder, keeping names
        // ending in .jpg or .pdf.
        return getDocumentsDir().listFiles()
                .flatMap { it.listFiles { _, filename -> filename.endsWith(".jpg") || filename.endsWith(".pdf") }.toList() }
    }

    @Throws(IOException::class)
    fun getThumbnailFile(docId: String): File {
        // Builds docsDir/docId/thumbnail without creating it.
        return getDocumentsDir().resolve(docId).resolve(thumbnailDirName)
    }

    fun eraseDocument(docId: String, docName: String) {
        try {
            // The named file goes first, then the whole document folder, including any thumbnail.
            getDocumentFile(docId, docName).delete()
            getDocumentDir(docId).deleteRecursively()
        } catch (ex: IOException) {
            logger.logException(ex)
        }
    }

    fun eraseDocumentThumbnail(docId: String) {
        try {
            getThumbnailFile(docId).delete()
        } catch (ex: IOException) {
            logger.logException(ex)
        }
    }

    @Throws(IOException::class)
    fun renameDocument(docId: String, oldName: String, newName: String): Boolean {
        // The new name goes through getUniqueName first so it does not collide with a stored name;
        // returns false when renameTo fails.
        val newFile = getDocumentFile(docId, getUniqueName(newName))
        return getDocumentFile(docId, oldName).renameTo(newFile)
    }

    fun getUniqueName(newName: String): String {
        var uniqueNameFile: File = File(newName)
        // true while the current candidate name is already used by a stored document
        var nameTaken = false
        do {
            // The suffix keeps its dot and is empty when the name has no extension.
            val suffix = uniqueNameFile.extension.let { ext ->
                if (TextUtils.isEmpty(ext)) "" else ".$ext"
            }
            val baseName = uniqueNameFile.nameWithoutExtension
            var namePart = baseName
            val openIndex = namePart.lastIndexOf("(")
            val closeIndex = namePart.lastIndexOf(")")
            var number = 0
            // For "Scan (2)", number is 2 and namePart becomes "Scan". For "Scan (a)", parsing
            // fails, so number stays 0 and namePart keeps "(a)".
            if (openIndex >= 0 && closeIndex >= 0 && closeIndex > openIndex) {
                try {
                    number = namePart.substring(openIndex + 1, closeIndex).toInt()
                    // Drops a space before "(" so the space in "Scan (2)" is not kept
                    // twice.
                    namePart = namePart.substring(0, openIndex).removeSuffix(" ")
                } catch (e: NumberFormatException) {
                    // swallow this exception
                }

            }
            nameTaken = false
            try {
                // Names are compared without extensions, so "Scan.jpg" also blocks "Scan.pdf". A
                // taken "Scan (2).pdf" becomes "Scan (3).pdf", and the loop checks that candidate
                // again.
                if (getDocumentsFiles().any { it.nameWithoutExtension == baseName }) {
                    uniqueNameFile = File("$namePart (${number + 1})$suffix")
                    nameTaken = true
                }
            } catch (ex: IOException) {
                logger.logException(ex)
                // On a listing failure the loop stops and returns the current candidate unchecked.
                break
            }
        } while (nameTaken)
        return uniqueNameFile.name
    }

    @SuppressLint("DefaultLocale")
    @Throws(IOException::class)
    fun getPageImagePath(pagePosition: Int, document: Document): String {
        // Appends the page position in parentheses and ".jpg" to the document path, with no space
        // before the parenthesis.
        return numberedNameFormat.format(pathWithoutExtension(
                getDocumentFile(document.id, document.name)), pagePosition, ".jpg")
    }

    fun migrateDocuments(newPath: String?, documents: List<Document>) {
        val fromInputPath = !TextUtils.isEmpty(newPath)
        documents.forEach { (docId, name) ->
            try {
                // With no new path, the target folder is the document's own folder, so source and
                // target are the same file.
                val docDir: File = if (fromInputPath) File(newPath) else getDocumentDir(docId)
                var fileName = name

                // Clashes are checked only when moving to a new path. The source is renamed in
                // place first so the move below uses the unique name.
                if (fromInputPath && docDir.resolve(fileName).exists()) {
                    val newFile = File(name)
                    // For "Scan.pdf", this gives "Scan (1).pdf", or the next free number.
                    fileName = getUniqueName("${newFile.nameWithoutExtension}" + copySuffix + "${newFile.extension}")
                    renameDocument(docId, name, fileName)
                }

                docDir.mkdirs()
                val oldFile = getDocumentFile(docId, fileName)
                val targetFile = docDir.resolve(fileName)
                // If renameTo fails, for example across storage volumes, the file is copied and
                // the source deleted. copyTo throws if the target exists, and that throw is logged
                // below.
                if (!oldFile.renameTo(targetFile)) {
                    oldFile.copyTo(targetFile)
                    oldFile.delete()
                }
            } catch (e: IOException) {
                // A failure on one document is logged and does not stop the remaining documents.
                logger.logException(e)
            }
        }
    }

    companion object {
        const val documentsDirName = "snapping_documents"
        const val thumbnailDirName = "thumbnail"
        const val numberedNameFormat = "%s(%d)%s"
        const val copySuffix = " (1)."
    }
}
