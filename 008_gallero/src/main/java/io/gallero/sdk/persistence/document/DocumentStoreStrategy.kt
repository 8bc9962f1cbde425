/*
 * Maps document ids and names to files under one documents root and deletes, renames, uniquely
 * names and migrates those files. The root is a non-empty path saved in the preferences, or else
 * the app's files directory, and each document gets its own subdirectory for its file and
 * thumbnail. getUniqueName checks candidate names against every .jpg and .pdf found one level
 * inside the document directories, and renameDocument and migrateDocuments name files through it.
 * Path lookups declared to throw IOException pass failures up, while the erase and migrate methods
 * log them and go on.
 */
package io.gallero.sdk.persistence.document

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
 *  Lower level store strategy. It only handles 'making simple document CRUD operations
 *  via underlying file system' responsibility.
 *  */
internal class DocumentStoreStrategy(
        private val context: Context,
        private val preferences: SharedPreferences
    ) {

    private val logger: Logger = LoggerProvider.getLogger()

    companion object {
        const val thumbnailFileName = "thumbnail"
        const val documentsDirName = "snapping_documents"

        const val uniqueNameFormat = "%s(%d)%s"
        const val copySuffix = " (1)."

        // The dir argument is ignored and the suffix test is case-sensitive, so a name ending in
        // ".JPG" is not accepted.
        private fun acceptDocumentFile(dir: File, filename: String): Boolean {
            return (filename.endsWith(".jpg") || filename.endsWith(".pdf"))
        }
    }

    /**
     * True only when the directory exists and lists at least one entry; a null directory, a plain
     * file or a failed listing gives false.
     */
    fun ensureDocumentDir(docDir: File?): Boolean {
        if (docDir == null || !docDir.exists()) {
            return false
        }

        val files = docDir.listFiles()
        return !(files == null || files.isEmpty())
    }

    /** Directory where all documents' directories reside. */
    @Throws(IOException::class)
    fun getDocumentsDir(): File {
        // A non-empty path stored under CUSTOM_SDK_FILES_PATH takes precedence; otherwise
        // documents live under the app's "gallero-sdk" files directory.
        val sdkPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
        return if (sdkPath != null && sdkPath.isNotEmpty())
            FileUtils.getFilesDirOrShowError(sdkPath, documentsDirName)
        else
            FileUtils.getFilesDirOrShowError(
                    FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").path,
                    documentsDirName
            )
    }

    /** Document's directory containing document page images and additional files. */
    @Throws(IOException::class)
    fun getDocumentDir(docId: String?): File {
        return FileUtils.getFilesDirOrShowError(getDocumentsDir().path, docId)
    }

    @Throws(IOException::class)
    fun ensureDocumentDirectory(docId: String?) {
        val documentDir = getDocumentDir(docId)
        if (!documentDir.exists() && !documentDir.mkdirs()) {
            throw IOException("Unable to create document dir")
        }
    }

    /** Document file inside document's directory.
     * This is a document file containing single or multiple pages. */
    @Throws(IOException::class)
    fun getDocumentFile(docId: String, name: String): File {
        return getDocumentDir(docId).resolve(name)
    }

    /** Document files. */
    @Throws(IOException::class)
    fun getDocumentsFiles(): List<File> {
        // Looks only one level down: matching files directly inside each document directory, not
        // in deeper folders or in the root itself.
        return getDocumentsDir().listFiles().flatMap {
            listOf(*it.listFiles(::acceptDocumentFile))
        }
    }

    /** Document thumb image. */
    @Throws(IOException::class)
    fun getThumbnailFile(docId: String): File {
        // The thumbnail name has no extension and sits next to the document file.
        return getDocumentsDir().resolve(docId).resolve(thumbnailFileName)
    }

    fun eraseDocument(docId: String, docName: String) {
        try {
            // The document file is deleted before its whole directory, including the thumbnail and
            // any other files, is removed.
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
        // The new name is made unique against all stored documents first, so the resulting file
        // may carry a " (n)" suffix; false is returned when renameTo fails.
        val newUniqueName = getUniqueName(newName)
        val newFile = getDocumentFile(docId, newUniqueName)
        val oldFile = getDocumentFile(docId, oldName)
        return oldFile.renameTo(newFile)
    }

    /**
     * Example: if "Scan.pdf" exists, the first pass gives "Scan (1).pdf"; if "Scan (1)" also
     * exists, its number 1 is parsed and the next pass gives "Scan (2).pdf". Names are compared
     * without extensions, so "Scan.jpg" also blocks "Scan.pdf". Only the file name of the result
     * is returned, without any directory part.
     */
    fun getUniqueName(newName: String): String {
        var newUniqueName = newName
        var file: File
        var found: Boolean

        do {
            file = File(newUniqueName)

            val extension = file.extension

            val suffix = if (TextUtils.isEmpty(extension)) "" else ".$extension"

            val nameWithoutExtension = file.nameWithoutExtension

            //search last occurrences of ( and )
            val lastLeftBrace = nameWithoutExtension.lastIndexOf("(")
            val lastRightBrace = nameWithoutExtension.lastIndexOf(")")

            var fileNumber = 0
            var newBaseName: String
            // A bracket pair such as "x(abc)" fails to parse, so the whole name stays the base and
            // the candidate becomes "x(abc) (1)".
            if (lastLeftBrace >= 0 && lastRightBrace >= 0 && lastRightBrace > lastLeftBrace) {
                // if it end's with "(something)", new file name should be previous file name plus "(something + 1))".

                try {
                    val num = nameWithoutExtension.substring(lastLeftBrace + 1, lastRightBrace)
                    fileNumber = Integer.valueOf(num)
                    // Cuts at "(" and drops the space that the generated " (n)" form puts before
                    // it, when there is one.
                    newBaseName = nameWithoutExtension.substring(0, lastLeftBrace).removeSuffix(" ")
                } catch (ex: NumberFormatException) {
                    //exception means it doesn't match regex "( number )" => just append file suffix.
                    newBaseName = nameWithoutExtension
                }

            } else {
                newBaseName = nameWithoutExtension
            }

            // The loop ends once no stored file has the candidate's base name; an IOException ends
            // it early and the current candidate is returned.
            found = false
            try {
                if (getDocumentsFiles().any {
                            it.nameWithoutExtension == nameWithoutExtension
                        }) {
                    newUniqueName = newBaseName + " (" + (fileNumber + 1) + ")" + suffix
                    file = File(newUniqueName)
                    found = true
                }
            } catch (ex: IOException) {
                logger.logException(ex)
                break
            }

        } while (found)

        return file.name
    }

    @SuppressLint("DefaultLocale")
    @Throws(IOException::class)
    fun getPageImagePath(pagePosition: Int, document: Document): String {
        // Example: a document file ".../doc/Scan.pdf" and page 2 give ".../doc/Scan(2).jpg", with
        // no space before the bracket.
        return String.format(uniqueNameFormat,
                getDocumentFile(document.id, document.name).pathWithoutExtension(),
                pagePosition,
                ".jpg")
    }

    /**
     * Each Document is destructured into its id and name; a null or empty newPath keeps the target
     * in the document's own directory.
     */
    fun migrateDocuments(newPath: String?, documents: List<Document>) {
        val migrate = !TextUtils.isEmpty(newPath)

        documents.forEach { (docId, name) ->
            var docName = name
            try {
                val docDir = if (migrate) {
                    File(newPath!!)
                } else {
                    getDocumentDir(docId)
                }
                //rename to prevent name collision in migration folder.
                val outFile = docDir.resolve(docName)
                if (outFile.exists()) {
                    // Example: "Scan.pdf" becomes "Scan (1).pdf"; copySuffix supplies the dot, so
                    // the extension is appended without one.
                    val newName = File(docName).nameWithoutExtension + copySuffix + File(docName).extension
                    renameDocument(docId, docName, newName)

                    docName = newName
                }
                // The target directory is created before the move so that renameTo has a place to
                // write into.
                docDir.mkdirs()
                getDocumentFile(docId, docName).renameTo(docDir.resolve(docName))
            } catch (ex: IOException) {
                logger.logException(ex)
            }
        }
    }
}
